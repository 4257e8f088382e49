/*
 * Robolectric tests that point the API base at a local HttpServer and check how API requests react
 * to chosen status codes and bodies. Each test calls send, which starts the server on first use,
 * sets the answer for the next request, queues either a stations request or a plain JSON request
 * and waits for the error listener. The tests then inspect the error, the stored sign-in flag, the
 * broadcasts and the User-Agent header the server saw.
 */
package com.mr.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mr.android.api.JsonApiRequest;
import com.mr.android.api.StationsRequest;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** API answers the stub server does not give, from a tiny server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest extends AppHost {

    private HttpServer http;
    private volatile int status;
    /**
     * Volatile because the test thread writes these and the server's handler thread reads or
     * writes them.
     */
    private volatile String body, agent;

    /** Answers the request with status and body; returns the error its listener got. */
    private VolleyError send(boolean stations, int status, String body) throws Exception {
        this.status = status;
        this.body = body;
        if (http == null) {
            // Port 0 lets the system pick a free port on the loopback interface.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", x -> {
                agent = x.getRequestHeaders().getFirst("User-Agent");
                byte[] b = this.body.getBytes();
                x.sendResponseHeaders(this.status, b.length);
                x.getResponseBody().write(b);
                x.close();
            });
            http.start();
            PrefsHelper.putString(app, "api.url", "http://127.0.0.1:" + http.getAddress().getPort());
            // Signed in before any request, so a sign-out shows up as a change to false.
            PrefsHelper.putBoolean(app, "AUTH_STATE", true);
        }
        // A one-slot array, since the lambda can only capture effectively final locals.
        VolleyError[] error = new VolleyError[1];
        Request<?> r = stations ? StationsRequest.fetchStations(app, null, e -> error[0] = e)
                : JsonApiRequest.create("stations", null, e -> error[0] = e);
        MRApplication.getRequestQueue().add(r);
        await(() -> error[0] != null);
        return error[0];
    }

    @After
    public void stop() {
        // A delay of 0 stops at once; a test that never sent has no server.
        if (http != null) http.stop(0);
    }

    private boolean authBroadcast() {
        return shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> PlaybackIntents.ACTION_AUTH_ERROR.equals(i.getStringExtra(PlaybackIntents.EXTRA_ERROR_ACTION))
                        && PlaybackIntents.ACTION_ERROR.equals(i.getAction()));
    }

    @Test
    public void signInLost() throws Exception {
        send(true, 400, "{\"ecode\":3}");
        assertFalse(PrefsHelper.getBoolean(app, "AUTH_STATE"));
        assertTrue(authBroadcast());
    }

    /** Only 400 with JSON ecode 3 signs out; other answers reach the listener and change nothing. */
    @Test
    public void otherErrorsKeepSignIn() throws Exception {
        assertEquals(400, send(true, 400, "{\"ecode\":2}").networkResponse.statusCode);
        send(true, 400, "bad");
        // The same server answers all three calls, each with its new status and body.
        send(true, 500, "{\"ecode\":3}");
        assertFalse(authBroadcast());
        assertTrue(PrefsHelper.getBoolean(app, "AUTH_STATE"));
    }

    /** A 200 body that is no JSON is a ParseError; requests carry Mr/version plus the system agent's tail. */
    @Test
    public void parseErrorAndUserAgent() throws Exception {
        assertTrue(send(false, 200, "not json") instanceof ParseError);
        assertEquals("Mr/2.0.0  (Linux; U; Android 15)", agent);
    }
}
