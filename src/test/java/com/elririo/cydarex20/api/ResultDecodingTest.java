package com.elririo.cydarex20.api;

import static org.junit.Assert.assertEquals;

import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.Notice;
import com.elririo.cydarex20.util.JsonUtils;

import org.junit.Test;

/** A reply the receivers cast, decoded through the TypeReference that the api class hands to the task. */
public class ResultDecodingTest {

    @Test
    public void pageRepliesDecodeTheirItemsAsBeans() {
        Result<Page<Notice>> r = JsonUtils.fromJsonWithType("{\"result\":\"RESULT_OK\",\"value\":{\"page_index\":2,\"next_page_index\":3,"
                + "\"data\":[{\"id\":5,\"msg\":\"m\",\"relation_id\":9}]}}", new NoticePageResultRef());

        assertEquals(2, r.getValue().getPage_index());
        Notice n = r.getValue().getData().get(0);
        assertEquals(5, n.getId());
        assertEquals(9L, n.getRelation_id());
    }
}
