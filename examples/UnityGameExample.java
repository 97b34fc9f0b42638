import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.CalveLia.CalveLiaJava;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pellevan.saykit.SayKit;
import pellevan.saykit.SayKitConfig;
import pellevan.saykit.SayKitInitState;
import pellevan.saykit.ads.AdsManager;
import pellevan.saykit.ads.ConsentState;
import pellevan.saykit.ads.RemoteConfigManager;
import pellevan.saykit.ads.ServiceLocator;
import pellevan.shared.util.Servers;

/**
 * The Unity game's part, run under Robolectric: an activity stands as the game's, the game makes
 * its calls, and a local server stands for the servers, printing what it receives.
 * Run: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    private final List<SayKitInitState> states = new CopyOnWriteArrayList<>();

    @Test
    public void run() throws Exception {
        String config = new Scanner(getClass().getResourceAsStream("/pellevan/saykit/ads/config.json"), "UTF-8").useDelimiter("\\A").next();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/config/")) {
                    System.out.println("config server received: " + request.getMethod() + " " + request.getPath());
                    return new MockResponse().setBody(config);
                }
                System.out.println("events API received: " + request.getMethod() + " " + request.getPath()
                        + " Authorization: " + request.getHeader("Authorization"));
                System.out.println("  " + request.getBody().readUtf8());
                return new MockResponse().setBody("ok");
            }
        });
        server.start();
        System.setProperty(Servers.SERVERS_PROPERTY, server.url("/").toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0";
        UnityPlayer.currentActivity = activity;

        CalveLiaJava.Init("example-token", "example-game");
        CalveLiaJava.initializeGameAnalytics("game-key", "secret-key", "custom-id");
        System.out.println("Facebook events flushed: " + AppEventsLogger.flushed);
        CalveLiaJava.SendEvent("level_start", 1, 1, "menu", "1.0", "Robolectric", "device-1", "", "android");
        CalveLiaJava.SendEvent("level_end", 1, 2, "game", "1.0", "Robolectric", "device-1", "", "android");
        Thread.sleep(1000);

        // SayKit starts with the config cached by an earlier run; the consent decision stands for the
        // consent flow's.
        SayKitConfig sayKitConfig = new SayKitConfig();
        sayKitConfig.setAppKey("app");
        sayKitConfig.setBannerAdUnitId("banner-unit");
        File cached = RemoteConfigManager.configFile("app", ServiceLocator.appInfo.getValue().getVersion().getName());
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), config.getBytes(StandardCharsets.UTF_8));
        SayKit.bannerRevenuePaidCallback = json -> {
            System.out.println("banner revenue paid: " + json);
            return kotlin.Unit.INSTANCE;
        };
        SayKit.init(sayKitConfig, null, state -> {
            System.out.println("SayKit init state: " + state);
            states.add(state);
        });
        synchronized (ConsentState.lock) {
            ConsentState.isReady = true;
            ConsentState.hasConsent = true;
        }
        ConsentState.settled.setValue(true);
        waitFor(() -> states.contains(SayKitInitState.Done));
        AppLovinSdk sdk = AppLovinSdk.instance;
        System.out.println("MAX SDK key: " + sdk.getSdkKey());
        System.out.println("MAX disabled adapters: " + sdk.getSettings().getExtraParameters().get("x4R1e"));
        System.out.println("MAX user consent: " + AppLovinPrivacySettings.hasUserConsent());

        SayKit.showBanner(true);
        waitFor(() -> AdsManager.INSTANCE.getBanner().getAdView() != null
                && AdsManager.INSTANCE.getBanner().getAdView().getVisibility() == View.VISIBLE);
        System.out.println("banner shown");
        SayKit.hideBanner(true);
        waitFor(() -> AdsManager.INSTANCE.getBanner().getAdView().getVisibility() == View.GONE);
        System.out.println("banner hidden");
        ServiceLocator.eventsEndpoint.getValue().sayEndpoint.getNonSequentialQueue().flush();
        Thread.sleep(1000);
        server.shutdown();
    }

    /** Waits for the condition, running what is posted to the main thread meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new IllegalStateException("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
