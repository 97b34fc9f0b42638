import android.app.Activity;

import com.CalveLia.CalveLiaJava;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pellevan.shared.util.Servers;

/**
 * The Unity game's part, run under Robolectric: an activity stands as the game's, the game makes
 * its calls, and a local server stands for the servers, printing what it receives.
 * Run: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty(Servers.SERVERS_PROPERTY, server.url("/").toString());
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        CalveLiaJava.Init("example-token", "example-game");
        CalveLiaJava.initializeGameAnalytics("game-key", "secret-key", "custom-id");
        System.out.println("Facebook events flushed: " + AppEventsLogger.flushed);
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        CalveLiaJava.SendEvent("level_start", 1, 1, "menu", "1.0", "Robolectric", "device-1", "", "android");
        CalveLiaJava.SendEvent("level_end", 1, 2, "game", "1.0", "Robolectric", "device-1", "", "android");
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            System.out.println("events API received: " + request.getMethod() + " " + request.getPath()
                    + " Authorization: " + request.getHeader("Authorization"));
            System.out.println("  " + request.getBody().readUtf8());
        }
        server.shutdown();
    }
}
