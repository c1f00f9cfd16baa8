package com.elririo.cydarex20.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.http.HttpRequestAPI;
import com.elririo.cydarex20.http.lib.AsyncHttpResponseHandler;
import com.elririo.cydarex20.net.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What ApiClient puts on the wire for each kind of call, and what it hands back when the call fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private HttpServer server;
    private String base;
    private volatile String method, contentType, body, query;
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            method = ex.getRequestMethod();
            query = ex.getRequestURI().getRawQuery();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = read(ex.getRequestBody());
            byte[] answer = "{\"result\":\"RESULT_OK\",\"value\":\"done\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postSendsTheParamsAsOneJsonObjectKeepingTheirTypes() {
        RequestParams params = new RequestParams();
        params.put("session_token", "tok");
        params.put("page", 2);
        params.put("id", 9000000000L);
        params.put("flag", true);
        params.put("tagList", Arrays.asList("a", "b"));
        params.put("address", new Address(116.5, 39.9, "Gate", "Beijing"));
        params.put("v", (String) null);

        ApiResponse response = new ApiClient(RuntimeEnvironment.getApplication()).sendPost(base + "/services/x", params);

        assertEquals(200, response.getResponseCode());
        assertEquals("{\"result\":\"RESULT_OK\",\"value\":\"done\"}", response.getResult());
        assertEquals("POST", method);
        assertTrue(contentType, contentType.startsWith("application/json"));
        JSONObject sent = JSON.parseObject(body);
        assertEquals("tok", sent.getString("session_token"));
        assertEquals(2, sent.get("page"));
        assertEquals(9000000000L, sent.get("id"));
        assertEquals(Boolean.TRUE, sent.get("flag"));
        assertEquals(Arrays.asList("a", "b"), sent.getJSONArray("tagList"));
        assertEquals("Gate", sent.getJSONObject("address").getString("addr"));
        assertEquals(39.9, sent.getJSONObject("address").getDoubleValue("lat"), 0);
        assertFalse(sent.containsKey("v"));
    }

    @Test
    public void multipartPostCarriesTheFieldsAndTheFile() throws Exception {
        File file = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
        }
        RequestParams params = new RequestParams();
        params.put("session_token", "tok");
        params.put("file", file);

        ApiResponse response = new ApiClient(RuntimeEnvironment.getApplication()).sendMultipartPost(base + "/services/upload", params);

        assertEquals(200, response.getResponseCode());
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(body, body.contains("name=\"session_token\"") && body.contains("tok"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + file.getName() + "\"") && body.contains("JPEGDATA"));
    }

    @Test
    public void requestWithoutParamsIsAGet() {
        ApiResponse response = new ApiClient(RuntimeEnvironment.getApplication()).request(base + "/sns/userinfo?openid=o");

        assertEquals("GET", method);
        assertEquals(200, response.getResponseCode());
    }

    @Test
    public void theOlderClientsDeleteSendsItsParamsInTheQuery() {
        RequestParams params = new RequestParams();
        params.put("session_token", "tok");
        params.put("id", 9);

        new HttpRequestAPI(RuntimeEnvironment.getApplication()).delete(base + "/services/x", params);

        assertEquals("DELETE", method);
        assertEquals("session_token=tok&id=9", query);
    }

    @Test
    public void theOlderClientsDeleteAndAGetFromAnotherThreadEachGetTheirOwnAnswer() throws Exception {
        server.createContext("/echo/", ex -> {
            byte[] answer = ex.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        CountDownLatch deleteAnswered = new CountDownLatch(1), getDone = new CountDownLatch(1);
        // the delete's thread is held after its answer is stored and before it reads it back
        HttpRequestAPI api = new HttpRequestAPI(RuntimeEnvironment.getApplication()) {
            @Override
            protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                    String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
                super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
                if ("DELETE".equals(uriRequest.getMethod())) {
                    deleteAnswered.countDown();
                    try {
                        getDone.await(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        String[] deleted = new String[1];
        Thread deleting = new Thread(() -> deleted[0] = api.delete(base + "/echo/delete"));
        deleting.start();
        assertTrue(deleteAnswered.await(10, TimeUnit.SECONDS));
        String[] got = new String[1];
        Thread getting = new Thread(() -> {
            got[0] = api.get(base + "/echo/get").getResult();
            getDone.countDown();
        });
        getting.start();
        deleting.join(10000);
        getting.join(10000);

        assertEquals("/echo/delete", deleted[0]);
        assertEquals("/echo/get", got[0]);
    }

    @Test
    public void failuresComeBackAs600WithTheAppsOwnText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        status = 500;
        ApiResponse refused = new ApiClient(app).sendPost(base + "/services/x", new RequestParams());
        assertEquals(600, refused.getResponseCode());
        assertEquals(app.getString(R.string.http_response_exception), refused.getResult());

        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ApiResponse unreachable = new ApiClient(app).sendPost("http://127.0.0.1:" + closedPort + "/services/x", new RequestParams());
        assertEquals(600, unreachable.getResponseCode());
        assertEquals(app.getString(R.string.http_exception), unreachable.getResult());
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
