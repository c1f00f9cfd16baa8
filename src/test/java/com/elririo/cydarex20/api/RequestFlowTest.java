package com.elririo.cydarex20.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An api call as the screens make it: queued, posted to the API base, its reply decoded and handed to the
 * @ReceiveEvents handler as a LogMessage; the failure and not-logged-in branches of that path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestFlowTest {
    private HttpServer server;
    private volatile String path, body, answer;
    private volatile int status = 200;
    private final Map<String, LogMessage> received = new HashMap<String, LogMessage>();

    @ReceiveEvents(name = { "UserService.EVT_USER_LOGIN", "UserService.EVT_KEEPALIVE" })
    private void onEvent(String name, Object data) {
        received.put(name, (LogMessage) data);
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            path = ex.getRequestURI().getPath();
            body = read(ex.getRequestBody());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        QKApplication.appContext = RuntimeEnvironment.getApplication();
        ApiConfig.sessionToken = "http://127.0.0.1:" + server.getAddress().getPort();
        com.elririo.cydarex20.AppRunner.resetBus();
        EventBus.registerAnnotatedReceiver(this);
    }

    @After
    public void tearDown() {
        EventBus.unregisterAnnotatedReceiver(this);
        server.stop(0);
    }

    @Test
    public void loginReplyReachesTheReceiverDecoded() {
        answer = "{\"result\":\"RESULT_OK\",\"value\":{\"user\":{\"id\":3},\"session_token\":\"s9\",\"keepalive_interval\":60}}";

        UserService.login("13800000000", "pw", "cid");
        LogMessage msg = await("UserService.EVT_USER_LOGIN");

        assertEquals("/services/5/user/login", path);
        JSONObject sent = JSON.parseObject(body);
        assertEquals("13800000000", sent.getString("login_input"));
        assertEquals("pw", sent.getString("password"));
        assertEquals("HTTP_RESPONSE_SUCCESS", msg.getStatus());
        Result<?> result = (Result<?>) msg.getData();
        assertEquals("RESULT_OK", result.getResult());
        assertEquals("s9", ((LoginResponse5) result.getValue()).getSession_token());
    }

    @Test
    public void anHttpErrorArrivesAsHttpResponseFailWithTheAppsText() {
        status = 502;
        answer = "bad gateway";

        UserService.login("13800000000", "pw", "cid");
        LogMessage msg = await("UserService.EVT_USER_LOGIN");

        assertEquals("HTTP_RESPONSE_FAIL", msg.getStatus());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_response_exception), msg.getData());
    }

    @Test
    public void notLoggedInGoesToTheKeepaliveEventInstead() {
        answer = "{\"result\":\"RESULT_NO_LOGIN\",\"value\":\"session expired\"}";

        UserService.login("13800000000", "pw", "cid");
        LogMessage msg = await("UserService.EVT_KEEPALIVE");

        assertEquals("RESULT_NO_LOGIN", msg.getStatus());
        assertNull(received.get("UserService.EVT_USER_LOGIN"));
    }

    private LogMessage await(String event) {
        long end = System.currentTimeMillis() + 10000;
        while (!received.containsKey(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no " + event, received.containsKey(event));
        shadowOf(Looper.getMainLooper()).idle();
        return received.get(event);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
