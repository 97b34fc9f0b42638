/*
 * Robolectric tests of CalveLiaJava. The servers property points its addresses at a MockWebServer,
 * so the events SendEvent posts can be read back and checked field by field.
 * initializeGameAnalytics is checked through the entries AppEventsLogger.flushed records.
 */
package com.CalveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pellevan.shared.util.Servers;

@RunWith(RobolectricTestRunner.class)
public class CalveLiaJavaTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // server.url("/") ends in a slash, which serverUrl trims before appending each path.
        System.setProperty(Servers.SERVERS_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(Servers.SERVERS_PROPERTY);
        server.shutdown();
    }

    @Test
    public void twoEventsReachTheEventsApiInOneSession() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());

        // Init takes the bearer token and the game id; both are read back from each request below.
        CalveLiaJava.Init("token-1", "game-7");
        CalveLiaJava.SendEvent("level_start", 3, 1, "menu", "1.2", "Pixel", "dev-1", "idfa-1", "android 15");
        CalveLiaJava.SendEvent("level_end", 3, 2, "play", "1.2", "Pixel", "dev-1", "idfa-1", "android 15");

        JSONObject[] events = new JSONObject[2];
        // Two events give two requests, and each body is a single JSON object.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/mobile/events/game-7", request.getPath());
            assertEquals("Bearer token-1", request.getHeader("Authorization"));
            // The event_seq value (1, then 2) picks the array slot for each event.
            JSONObject event = new JSONObject(request.getBody().readUtf8());
            // Each event goes out on its own client, so they may arrive in either order.
            events[event.getInt("event_seq") - 1] = event;
        }
        assertEquals("level_start", events[0].getString("event"));
        assertEquals(3, events[0].getInt("level"));
        assertEquals("idfa-1", events[0].getString("device_idfa"));
        assertEquals(false, events[0].getBoolean("test"));
        assertEquals("level_end", events[1].getString("event"));
        assertEquals(2, events[1].getInt("stage"));
        // Both events share one 16-character sid, while each has its own event_id.
        assertEquals(events[0].getString("sid"), events[1].getString("sid"));
        assertEquals(16, events[0].getString("sid").length());
        assertNotEquals(events[0].getString("event_id"), events[1].getString("event_id"));
    }

    @Test
    public void initializeGameAnalyticsLogsAPingOnTheGameActivity() {
        // Sets a started Activity as UnityPlayer.currentActivity before the call.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared because the list is static and would keep entries from earlier tests.
        AppEventsLogger.flushed.clear();

        CalveLiaJava.initializeGameAnalytics("key", "secret", "custom");

        // Exactly one entry, "Ping", is expected.
        assertEquals(Arrays.asList("Ping"), AppEventsLogger.flushed);
    }
}
