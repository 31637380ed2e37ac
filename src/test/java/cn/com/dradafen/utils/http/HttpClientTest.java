/*
 * Drives HttpClient against the in-process AppServer, a one-shot raw socket server and a device
 * with no network. Each request's callbacks are recorded as strings in events. awaitFinish pumps
 * Robolectric's main looper until onFinish has run, which lets the test assert the full callback
 * order. Each case expects start, then one error or success, then finish. The favourites test
 * chains two requests, clearing events between them, to check that the server keeps an added house
 * and drops a deleted one.
 */
package cn.com.dradafen.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import cn.com.dradafen.utils.ServiceApi;

/** The app's HTTP layer against the replacement app server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private Context context;
    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     * Within a test, it is cleared before each request whose events are read by index.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The app server is started before each test, because the requests below go to
        // ApiPaths.prefixWithBaseUrl addresses.
        AppServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the callback chain has finished (onFinish). */
    private void awaitFinish() throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep gives about five seconds. Idling the main
        // looper runs callbacks posted to it, since they would not run otherwise under
        // Robolectric's paused looper.
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The failure message includes whatever events did arrive, to show how far the chain got.
        assertTrue("no answer: " + events, events.contains("finish"));
    }

    /**
     * Records each callback as one string. onSuccess keeps the raw data after a "success " prefix,
     * so it can be parsed back later.
     */
    private HttpClient.ResponseCallback recorder() {
        return new HttpClient.ResponseCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String data) {
                events.add("success " + data);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void serverFailureReachesTheErrorCallbackWithItsCode() throws Exception {
        RequestParams params = new RequestParams();
        params.put("model", "salehouse");
        // The collect call is sent with only a model parameter. The test expects the server's
        // BAD_PARAMS code to reach onError unchanged, between start and finish.
        new HttpClient(context).post(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/collect"), params, recorder());
        awaitFinish();
        assertEquals("[start, error " + AppServer.BAD_PARAMS + ", finish]", events.toString());
    }

    @Test
    public void answerCutOffInItsBodyReachesTheErrorCallback() throws Exception {
        // a server that sends the head of its answer and closes before the body is whole
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    // Reads request lines up to the blank line that ends the headers; the request
                    // body is left unread.
                    while (!in.readLine().isEmpty()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    // Content-Length promises 100 bytes, but only the 9 characters of {"code":0
                    // follow. The socket then closes as its try block ends, cutting the body
                    // short.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":0".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            }).start();
            new HttpClient(context).post("http://127.0.0.1:" + server.getLocalPort() + "/", new RequestParams(), recorder());
            // The wait happens inside the try block so the server socket stays open until the
            // client has its answer.
            awaitFinish();
        }
        assertEquals("[start, error " + HttpClient.REQUEST_FAILED + ", finish]", events.toString());
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheCodeIs10002() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Robolectric's ConnectivityManager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        new HttpClient(context).get(ApiPaths.prefixWithBaseUrl(ApiPaths.INDEX_CITY), new RequestParams(), recorder());
        awaitFinish();
        assertEquals("[start, error " + HttpClient.NO_NETWORK + ", finish]", events.toString());
        // Even the request that was never sent is recorded, so the first record's URL still ends
        // with the city path.
        assertTrue(HttpRecordUtils.getRecords().get(0).getUrl().endsWith(ApiPaths.INDEX_CITY));
    }

    @Test
    public void favouriteHouseIsKeptByTheServerAndReadBack() throws Exception {
        ServiceApi.collectFavoriteWithCity(context, "bj", "bj-s2", "base", "salehouse", "add", recorder());
        awaitFinish();
        events.clear();
        RequestParams params = new RequestParams();
        params.put("type", "salehouse");
        new HttpClient(context).fetch(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/index"), params, recorder(), false);
        awaitFinish();
        // Index 0 is "start", so index 1 holds the success entry. Stripping its prefix leaves the
        // JSON array of favourites.
        JSONArray favourites = JSON.parseArray(events.get(1).substring("success ".length()));
        assertEquals(1, favourites.size());
        assertEquals("bj-s2", favourites.getJSONObject(0).getString("id"));

        events.clear();
        // Deleting goes through collectFavorite, without a city, and afterwards the same list
        // request must come back empty.
        ServiceApi.collectFavorite(context, "bj-s2", "base", "salehouse", "delete", recorder());
        awaitFinish();
        events.clear();
        new HttpClient(context).fetch(ApiPaths.prefixWithBaseUrl("appnew_ufavorite/index"), params, recorder(), false);
        awaitFinish();
        assertEquals("success []", events.get(1));
    }
}
