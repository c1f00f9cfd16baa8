package com.elririo.cydarex20.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.BootPageResponse;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.Notice;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.util.JsonUtils;

import org.junit.Test;

/** The replies the receivers cast, decoded through the TypeReferences that the api classes hand to the tasks. */
public class ResultDecodingTest {

    @Test
    public void loginReplyDecodesToLoginResponse5WithItsUser() {
        Result<LoginResponse5> r = JsonUtils.fromJsonWithType("{\"result\":\"RESULT_OK\",\"value\":{\"user\":{\"id\":7,\"alias\":\"amy\"},"
                + "\"tip\":\"hi\",\"keepalive_interval\":30,\"session_token\":\"s1\"}}", new LoginResultRef2());

        assertEquals("RESULT_OK", r.getResult());
        assertEquals(7, r.getValue().getUser().getId());
        assertEquals("amy", r.getValue().getUser().getAlias());
        assertEquals(30, r.getValue().getKeepalive_interval());
        assertEquals("s1", r.getValue().getSession_token());
    }

    @Test
    public void startRepliesDecodeToTheBeansTheSplashAndTabsRead() {
        Result<AppVersion> v = JsonUtils.fromJsonWithType("{\"result\":\"RESULT_OK\",\"value\":{\"server_url\":\"http://127.0.0.1:1\","
                + "\"is_current\":0,\"update_force\":1,\"version_string\":\"2.0\"}}", new AppVersionResultRef());
        assertEquals("http://127.0.0.1:1", v.getValue().getServer_url());
        assertEquals(1, v.getValue().getUpdate_force());

        Result<BootPageResponse> b = JsonUtils.fromJsonWithType("{\"result\":\"RESULT_OK\",\"value\":{\"current\":{\"startTime\":1000,"
                + "\"endTime\":2000,\"img720x1280\":\"http://x/a.png\"}}}", new BootPageResultRef());
        assertEquals(2000L, b.getValue().getCurrent().getEndTime());
        assertEquals("http://x/a.png", b.getValue().getCurrent().getImg720x1280());
    }

    @Test
    public void pageRepliesDecodeTheirItemsAsBeans() {
        Result<Page<Notice>> r = JsonUtils.fromJsonWithType("{\"result\":\"RESULT_OK\",\"value\":{\"page_index\":2,\"next_page_index\":3,"
                + "\"data\":[{\"id\":5,\"msg\":\"m\",\"relation_id\":9}]}}", new NoticePageResultRef());

        assertEquals(2, r.getValue().getPage_index());
        Notice n = r.getValue().getData().get(0);
        assertEquals(5, n.getId());
        assertEquals(9L, n.getRelation_id());
    }

    @Test
    public void aRefusedCallDecodesWithItsCodeAndNoValue() {
        Result<LoginResponse5> r = JsonUtils.fromJsonWithType("{\"result\":\"RESULT_LOGIN_ERROR\"}", new LoginResultRef2());

        assertEquals("RESULT_LOGIN_ERROR", r.getResult());
        assertNull(r.getValue());
    }
}
