/*
 * Drives NetClient, NetRequestManager and RequestSender against a local HttpServer on a free port,
 * which records every request it receives in hits. TextRequest turns replies into strings and
 * pushes results and errors onto one queue, so each test waits with next() and then checks what
 * the server saw. NetClient is a singleton, so each test calls init to reconfigure it with the
 * same header, params and 5-second timeout, changing only the engine type and the debug flag.
 * Loops over NetEngineType.values() run one exchange through both engines.
 */
package com.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.common.net.common.NetEngineType;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    /** What the server saw of one request. */
    static class Hit {
        String method;
        String uri;
        Headers headers;
        String body;
    }

    /** Results and errors, in the order they arrive. */
    private final BlockingQueue<Object> out = new LinkedBlockingQueue<>();
    /**
     * Filled on the server thread; tests poll it, or read its size once the result has arrived.
     */
    private final BlockingQueue<Hit> hits = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * Scheme, host and the assigned port, prefixed to each path.
     */
    private String base;

    /** Parses the body as text; maxRetries is read after construction. */
    static class TextRequest extends NetRequest<String> {
        final BlockingQueue<Object> out;
        int maxRetries;

        TextRequest(int method, String url, BlockingQueue<Object> out) {
            // The third argument receives errors, so they land on out next to the strings
            // deliverResponse adds.
            super(method, url, out::add);
            this.out = out;
        }

        @Override
        protected Response<String> parseResponse(NetworkResponse response) {
            // new String without a charset decodes with the platform default.
            return Response.success(new String(response.content));
        }

        @Override
        protected void deliverResponse(String response) {
            out.add(response);
        }

        @Override
        protected int getMaxRetries() {
            return maxRetries;
        }
    }

    @Before
    public void startServer() throws IOException {
        // /fail answers 500 "boom", anything else 200 "hello".
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Hit hit = new Hit();
            hit.method = exchange.getRequestMethod();
            hit.uri = exchange.getRequestURI().toString();
            hit.headers = exchange.getRequestHeaders();
            hit.body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // The hit is queued before the reply is sent, so once a result reaches out its hit is
            // already in hits.
            hits.add(hit);
            boolean fail = hit.uri.startsWith("/fail");
            byte[] reply = (fail ? "boom" : "hello").getBytes("UTF-8");
            exchange.sendResponseHeaders(fail ? 500 : 200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        // The server was bound to port 0, so the real port comes from getAddress.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    private static void init(NetEngineType type, boolean debug) {
        // The value "1 2" for a checks form encoding later, where the space must turn into a plus.
        NetClient.getInstance().initialize(RuntimeEnvironment.getApplication(), new NetConfig.Builder()
                .setHeaders(Arrays.asList(new Header("X-App", "demo")))
                .setParams(Arrays.asList(new RequestParam("a", "1 2"), new RequestParam("b", "x")))
                .setTimeoutMs(5000)
                .setEngineType(type)
                .setDebug(debug)
                .build());
    }

    private Object next() throws InterruptedException {
        // Returns null after 10 seconds with nothing queued, so a missing result fails the
        // assertion instead of hanging.
        return out.poll(10, TimeUnit.SECONDS);
    }

    private static List<String> pairs(String body) {
        // Form pairs are compared as sets, since the order of the common params is not asserted.
        return Arrays.asList(body.split("&"));
    }

    @Test
    public void initializeLogsTheConfigAsIndentedJsonOnlyInDebug() {
        ShadowLog.clear();
        init(null, true);
        // The second message under Com-NetLib holds the config as JSON indented by four spaces,
        // with the header list written as its string form in quotes.
        String logged = ShadowLog.getLogsForTag("Com-NetLib").get(1).msg;
        assertTrue(logged, logged.contains("\n    \"CONFIG_COMMON_HEADERS\": \"[X-App=demo]\""));
        assertTrue(logged, logged.contains("\n    \"CONFIG_TIMEOUT\": 5000"));

        ShadowLog.clear();
        init(null, false);
        // With debug off nothing is logged under that tag.
        assertTrue(ShadowLog.getLogsForTag("Com-NetLib").isEmpty());
    }

    @Test
    public void getDeliversTheParsedResultWithConfigHeadersThroughEachEngine() throws Exception {
        for (NetEngineType type : NetEngineType.values()) {
            init(type, false);
            // Method 0 gives GET and 1 gives POST, as the recorded methods confirm.
            NetClient.getInstance().addRequest(new TextRequest(0, base + "/hello", out));

            assertEquals("hello", next());
            Hit hit = hits.poll(1, TimeUnit.SECONDS);
            assertEquals("GET", hit.method);
            assertEquals("demo", hit.headers.getFirst("X-App"));
            // OkHttp sends its own User-Agent starting with okhttp, while HttpURLConnection's does
            // not.
            assertEquals(type == NetEngineType.OKHTTP, hit.headers.getFirst("User-Agent").startsWith("okhttp"));
        }
    }

    @Test
    public void postSendsTheCommonParamsFormEncodedThroughEachEngine() throws Exception {
        for (NetEngineType type : NetEngineType.values()) {
            init(type, false);
            // Sent through NetRequestManager instead of NetClient, under the same config.
            NetRequestManager.getInstance(RuntimeEnvironment.getApplication())
                    .execute(new TextRequest(1, base + "/form", out));

            assertEquals("hello", next());
            Hit hit = hits.poll(1, TimeUnit.SECONDS);
            assertEquals("POST", hit.method);
            assertEquals("application/x-www-form-urlencoded; charset=UTF-8", hit.headers.getFirst("Content-Type"));
            // The common params form the body, with "1 2" encoded as 1+2.
            assertEquals(new HashSet<>(Arrays.asList("a=1+2", "b=x")), new HashSet<>(pairs(hit.body)));
        }
    }

    @Test
    public void equalCommonParamsHashAlike() {
        // Two equal params collapse to one entry, so equals and hashCode have to agree.
        HashSet<RequestParam> set = new HashSet<>(Arrays.asList(new RequestParam("a", "1"), new RequestParam("a", "1")));
        assertEquals(1, set.size());
        assertTrue(set.contains(new RequestParam("a", "1")));
    }

    @Test
    public void csrfTokenGoesInUrlHeaderAndBody() throws Exception {
        init(null, false);
        // The anonymous subclass turns the csrf token on for this request; the URL already has a
        // query, so the token is joined with an ampersand.
        TextRequest request = new TextRequest(1, base + "/form?x=1", out) {
            @Override
            protected boolean usesCsrfToken() {
                return true;
            }
        };
        new RequestSender().execute(request);

        assertEquals("hello", next());
        // Read once the reply has arrived, after the send created the token.
        String token = request.getCsrfToken();
        Hit hit = hits.poll(1, TimeUnit.SECONDS);
        assertEquals("/form?x=1&csrf-token=" + token, hit.uri);
        assertEquals(token, hit.headers.getFirst("csrf-token"));
        // Three pairs: the two common params plus the token, which encodeBody appends last.
        assertEquals(3, pairs(hit.body).size());
        assertTrue(hit.body, hit.body.endsWith("&csrf-token=" + token));
    }

    @Test
    public void errorStatusIsRetriedThenOneErrorReachesTheListener() throws Exception {
        init(null, false);
        TextRequest request = new TextRequest(0, base + "/fail", out);
        // Two retries after the first try make three requests to the server, yet only one error
        // reaches the listener.
        request.maxRetries = 2;
        NetClient.getInstance().addRequest(request);

        VolleyError error = (VolleyError) next();
        // The error message carries the server's 500 body.
        assertTrue(error.getMessage(), error.getMessage().contains("boom"));
        assertEquals(3, hits.size());
        // Nothing more arrives within 300 ms, so the retries deliver no errors of their own.
        assertNull(out.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void parsedErrorIsRetriedByPolicyAfterTheBackoff() throws Exception {
        init(NetEngineType.OKHTTP, false);
        final VolleyError parsed = new ParseError();
        // parsing fails on a 200 reply, so only the retry policy decides whether the request is
        // sent again.
        TextRequest request = new TextRequest(0, base + "/hello", out) {
            @Override
            protected Response<String> parseResponse(NetworkResponse response) {
                return Response.error(parsed);
            }

            @Override
            protected long getBackoffDelay() {
                // Delay before the retry, checked against the elapsed time below.
                return 200;
            }
        };
        // Reports one retry and a 3-second timeout; with it the request reaches the server twice.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 3000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }
        });
        long start = System.nanoTime();
        NetClient.getInstance().addRequest(request);

        assertSame(parsed, next());
        // At least the 200 ms backoff passed between submitting and the error arriving.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
        assertEquals(2, hits.size());
    }

    @Test
    public void networkFailureAndNullParseGiveOneErrorAndCanceledGetsNothing() throws Exception {
        init(null, false);
        int closedPort;
        // Binding port 0 and closing the socket again leaves a port no one listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NetClient.getInstance().addRequest(new TextRequest(0, "http://127.0.0.1:" + closedPort + "/", out));
        assertTrue(next() instanceof VolleyError);

        NetClient.getInstance().addRequest(new TextRequest(0, base + "/hello", out) {
            @Override
            protected Response<String> parseResponse(NetworkResponse response) {
                return null;
            }
        });
        // A null from parseResponse becomes an error with this exact message.
        assertEquals("response empty error", ((VolleyError) next()).getMessage());

        TextRequest canceled = new TextRequest(0, base + "/hello", out);
        // Canceled before it is submitted.
        canceled.cancel();
        NetClient.getInstance().addRequest(canceled);
        // Nothing is delivered for the canceled request within 500 ms.
        assertNull(out.poll(500, TimeUnit.MILLISECONDS));
        // Counts what reached this server in the test; the refused request went to another port.
        assertEquals(2, hits.size());
    }
}
