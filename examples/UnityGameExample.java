/*
 * Runs the game's whole SayKit session as one Robolectric test against a MockWebServer that prints
 * each request and answers config, catalogue, live-update and live-request paths with fixed JSON
 * and "ok" otherwise. The server's base URL goes to Servers through a system property before the
 * game's activity is built. Then the test walks through init, banner, popups, localization,
 * catalogue, interstitial and rewarded ads, live requests, analytics and trackers in order, and
 * each step blocks in waitFor until its condition holds. With example.secondStart set, the app
 * data that a first run saved under target/example-device is restored before start, and each run
 * saves its data there at the end.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.CalveLia.CalveLiaJava;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import pellevan.bridge.unity.SayKitBridgeActivity;
import pellevan.saykit.SayKit;
import pellevan.saykit.SayKitConfig;
import pellevan.saykit.SayKitInitState;
import pellevan.saykit.SayKitLocalization;
import pellevan.saykit.SayKitRequestLiveServerCallback;
import pellevan.saykit.R;
import pellevan.saykit.ads.AnalyticsTracker;
import pellevan.saykit.ads.Prefs;
import pellevan.saykit.ads.AdsManager;
import pellevan.saykit.ads.SayCatalogueTest;
import pellevan.saykit.ads.SayEndpointInitializer;
import pellevan.saykit.ads.ServiceLocator;
import pellevan.shared.util.Servers;
import pellevan.shared.webview.WebAppInterface;

/**
 * The Unity game's part, run under Robolectric: the game's activity, then the calls the game
 * makes, against a local server that stands for SayKit's servers and prints what it receives.
 * Run: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                System.out.println("server received: " + request.getMethod() + " " + path
                        + (request.getHeader("Authorization") == null ? "" : " Authorization: " + request.getHeader("Authorization")));
                // The body is read once and reused by the branches below, because reading a
                // recorded body drains its buffer.
                String body = request.getBody().readUtf8();
                System.out.println("  " + body);
                if (path.startsWith("/config/")) {
                    // Any path under /config/ gets this same config, whatever app key it names.
                    // The French texts exist only for the button and level_done, so the
                    // localization loop sees English-only, French and missing codes.
                    return new MockResponse().setBody("{\"runtime\": {\"segment\": 1, \"status\": 0, \"show_app_update_popup\": 1, \"fb_purchase_iap_revenue\": 1},"
                            + " \"ads_settings\": {\"maxsdk_key\": \"max-key\", \"disabled_networks\": \"admob,foo,unity\"},"
                            // The game's messages (localization and the app-update popup)
                            + " \"game_messages\": [{\"code\": \"sk_app_update_title\", \"text_en\": \"A new version is out\"},"
                            + " {\"code\": \"sk_app_update_button\", \"text_en\": \"Update\", \"text_fr\": \"Mettre à jour\"},"
                            + " {\"code\": \"level_done\", \"text_en\": \"Level {1} done\", \"text_fr\": \"Niveau {1} fini\"}]}");
                }
                if (path.startsWith("/catalogue")) {
                    // The page body comes from SayCatalogueTest, so the catalogue and its test
                    // agree on what the page holds.
                    return new MockResponse().setBody(SayCatalogueTest.PAGE);
                }
                // Live updates and live server requests: the live server's floors, and its answer to
                // the requests that it knows ("coins").
                if (path.equals("/live/updates")) {
                    // The floors served here are printed later through liveUpdatesManager, which
                    // shows whether SayKit took them up.
                    return new MockResponse().setBody("{\"interstitial\": [2.5, 1.8], \"rewarded\": [1.6]}");
                }
                if (path.equals("/live/request")) {
                    // Only a request naming "coins" gets an answer entry; any other request, such
                    // as "missing", gets an empty responses list.
                    return new MockResponse().setBody(body.contains("\"request\":\"coins\"")
                            ? "{\"responses\": [{\"request\": \"coins\", \"response\": {\"coins\": 5}}]}" : "{\"responses\": []}");
                }
                // Every other path, such as event and tracking posts, gets a 200 with "ok".
                return new MockResponse().setBody("ok");
            }
        });
        server.start();
        // This is set before any SayKit code runs below, so every server address SayKit builds
        // points at this local server.
        System.setProperty(Servers.SERVERS_PROPERTY, server.url("/").toString());
        // Trackers: the second app start (the profile's second run) finds the device as the first
        // left it, with the game updated to version code 2 over an earlier SayKit.
        if (SECOND_START) secondStartDevice();
        // The game's activity; the later steps reach it again through UnityPlayer.currentActivity.
        Robolectric.buildActivity(SayKitBridgeActivity.class).setup();
        // The game was updated since its last start (the popup's start).
        Prefs.INSTANCE.putString(AnalyticsTracker.APP_VERSION_KEY, "0.9.1");

        // The game's SayKit settings (its app key has an embedded remote config in the assets).
        SayKitConfig config = new Gson().fromJson("{\"appKey\": \"demo\", \"bannerAdUnitId\": \"banner-1\","
                + " \"interstitialAdUnitId\": \"interstitial-1, interstitial-2\", \"rewardedAdUnitId\": \"rewarded-1, rewarded-2\"}", SayKitConfig.class);
        // A copy-on-write list lets the init callback add states from whatever thread it runs on
        // while waitFor reads the list on the test thread.
        List<SayKitInitState> states = new CopyOnWriteArrayList<>();
        SayKit.setRemoteConfigUpdatedCallback(() -> System.out.println("SayKit remote config updated"));
        SayKit.bannerRevenuePaidCallback = json -> {
            System.out.println("banner revenue paid: " + json);
            return kotlin.Unit.INSTANCE;
        };
        // Each state is printed and recorded; the test goes on only once Done has been seen.
        SayKit.init(config, null, state -> {
            System.out.println("SayKit init state: " + state);
            states.add(state);
        });
        waitFor(() -> states.contains(SayKitInitState.Done));
        AppLovinSdk sdk = AppLovinSdk.instance;
        System.out.println("MAX SDK key: " + sdk.getSdkKey());
        // Prints whatever the SDK's extra parameters hold under that key after init applied the
        // config.
        System.out.println("MAX disabled adapters: " + sdk.getSettings().getExtraParameters().get("x4R1e"));
        System.out.println("MAX user consent: " + AppLovinPrivacySettings.hasUserConsent());

        SayKit.showBanner(true);
        // The null check comes first because the banner's view may not exist yet; the wait for
        // GONE below needs no such check, since this wait already saw the view.
        waitFor(() -> AdsManager.INSTANCE.getBanner().getAdView() != null
                && AdsManager.INSTANCE.getBanner().getAdView().getVisibility() == View.VISIBLE);
        System.out.println("banner shown");
        SayKit.hideBanner(true);
        waitFor(() -> AdsManager.INSTANCE.getBanner().getAdView().getVisibility() == View.GONE);
        System.out.println("banner hidden");

        // Localization and the SDK's screens
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The latest showing dialog at this point is taken as the app-update popup, and its three
        // text views are read by id.
        Dialog popup = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.sk_app_update_title, R.id.sk_app_update_description, R.id.sk_app_update_button}) {
            System.out.println("app-update popup text: " + ((TextView) popup.findViewById(id)).getText());
        }
        Activity game = UnityPlayer.currentActivity;
        popup.findViewById(R.id.sk_app_update_button).performClick();
        System.out.println("app-update button opened: " + nextPageOpened(game));
        for (String language : new String[] {"en", "fr"}) {
            SayKit.setLanguage(language);
            for (String code : new String[] {"level_done", "sk_app_update_button", "no_such_code"}) {
                // For each language the three codes print the result's class name, plus its text
                // only when it is Translated or Default.
                SayKitLocalization text = SayKit.getLocalization(code, "7", null, null, null, null);
                System.out.println("localization " + language + " " + code + ": " + text.getClass().getSimpleName() + " "
                        + (text instanceof SayKitLocalization.Translated ? ((SayKitLocalization.Translated) text).getText()
                        : text instanceof SayKitLocalization.Default ? ((SayKitLocalization.Default) text).getText() : ""));
            }
        }
        SayKit.showLoader();
        // The wait must exclude the popup, which is still the latest showing dialog; otherwise the
        // condition would hold at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
        Dialog loader = ShadowDialog.getLatestDialog();
        System.out.println("loader shown, popup still showing: " + popup.isShowing());
        SayKit.hideLoader();
        waitFor(() -> !loader.isShowing());
        System.out.println("loader hidden");
        // No Play Store here: Google's own test double of the review manager.
        ServiceLocator.rateApp.getValue().manager = new FakeReviewManager(game);
        SayKit.showRateAppPopup();
        waitFor(() -> ServiceLocator.storage.getValue().isRateAppShown());
        System.out.println("rate-app review shown: " + ServiceLocator.storage.getValue().isRateAppShown());
        SayKit.openSubscriptions("premium");
        System.out.println("subscriptions page opened: " + nextPageOpened(game));

        // Say catalogue: the game opens it at a placement. Robolectric's web view fetches nothing, so
        // SayCatalogueTest.loadPage plays its part; then the page's calls, as its JavaScript makes them.
        SayKit.showSayCatalogue("main_menu", "{\"level\": 3}", placement -> System.out.println("catalogue shown at " + placement));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog catalogue = ShadowDialog.getLatestDialog();
        // The page is taken as the first child of the catalogue's web view container.
        WebView page = (WebView) ((ViewGroup) catalogue.findViewById(pellevan.shared.R.id.sg_web_view_container)).getChildAt(0);
        System.out.println("catalogue page: " + SayCatalogueTest.loadPage(page));
        // Calls on this interface stand in for the page's JavaScript, which Robolectric's web view
        // never runs.
        WebAppInterface android = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        android.onOpenStore("com.example.othergame");
        System.out.println("store opened: " + shadowOf(UnityPlayer.currentActivity).getNextStartedActivity().getDataString());
        android.onClose();
        waitFor(() -> !catalogue.isShowing());
        // One more idle runs the main-thread work queued by the close before the ads start.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("catalogue closed");
        // Interstitial ads: the game shows one at a place and prints what SayKit tells it.
        SayKit.interstitialDisplayedCallback = json -> {
            // The callbacks are set before the show so they are in place when the ad displays;
            // each returns Unit because it is a Kotlin function type.
            System.out.println("interstitial displayed: " + json);
            return kotlin.Unit.INSTANCE;
        };
        SayKit.interstitialRevenuePaidCallback = json -> {
            System.out.println("interstitial revenue paid: " + json);
            return kotlin.Unit.INSTANCE;
        };
        waitFor(() -> AdsManager.hasInterstitial(null, 0));
        // The load count is printed now and again after the close, so a new load for the next
        // interstitial shows as a higher count.
        System.out.println("interstitial loaded; MAX loads: " + MaxInterstitialAd.loads);
        AtomicBoolean interstitialClosed = new AtomicBoolean();
        SayKit.showInterstitial("level_end", () -> {
            System.out.println("interstitial closed");
            interstitialClosed.set(true);
        });
        waitFor(interstitialClosed::get);
        // After the close SayKit should load a new interstitial; this waits for it before going
        // on.
        waitFor(() -> AdsManager.hasInterstitial(null, 0));
        System.out.println("next interstitial loaded; MAX loads: " + MaxInterstitialAd.loads);

        // Rewarded ads: the game shows one at a place and prints what SayKit tells it.
        SayKit.rewardedDisplayedCallback = json -> {
            System.out.println("rewarded displayed: " + json);
            return kotlin.Unit.INSTANCE;
        };
        SayKit.rewardedRevenuePaidCallback = json -> {
            System.out.println("rewarded revenue paid: " + json);
            return kotlin.Unit.INSTANCE;
        };
        // Waits until AdsManager reports a rewarded ad ready for the "shop" place before showing
        // it.
        waitFor(() -> AdsManager.hasRewarded("shop", true, 0));
        System.out.println("rewarded loaded; MAX loads: " + MaxRewardedAd.loads);
        AtomicBoolean rewardedClosed = new AtomicBoolean();
        SayKit.showRewarded("shop", rewarded -> {
            System.out.println("rewarded closed, rewarded: " + rewarded);
            rewardedClosed.set(true);
        });
        waitFor(rewardedClosed::get);

        // Live updates and live server requests: the live server's floors are the next loads' floors
        // (the next interstitial's above, the next rewarded ad's here); the game asks the live server twice.
        waitFor(() -> AdsManager.hasRewarded("shop", true, 0));
        // By now the live floors have been fetched, so the printed lists can be checked against
        // the server's answer.
        System.out.println("live floors: interstitial " + ServiceLocator.liveUpdatesManager.getValue().getInterstitialFloors()
                + ", rewarded " + ServiceLocator.liveUpdatesManager.getValue().getRewardedFloors());
        System.out.println("next rewarded loaded; MAX loads: " + MaxRewardedAd.loads);
        // Each request adds its name on success and on failure, so the wait for two entries ends
        // whichever way each one goes.
        List<String> answered = new CopyOnWriteArrayList<>();
        for (String name : new String[] {"coins", "missing"}) {
            SayKit.requestLiveServer(name, "{\"level\": 3}", new SayKitRequestLiveServerCallback() {
                @Override
                public void invoke(String json) {
                    System.out.println("live request " + name + " answered: " + json);
                    answered.add(name);
                }

                @Override
                public void onFailure() {
                    System.out.println("live request " + name + " failed");
                    answered.add(name);
                }
            });
        }
        waitFor(() -> answered.size() == 2);
        ((SayEndpointInitializer) ServiceLocator.eventsEndpoint.getValue()).sayEndpoint.getNonSequentialQueue().flush();
        // The flush is posted to the queue's own thread, so the short sleep gives the batch time
        // to reach the server.
        Thread.sleep(1000);

        CalveLiaJava.Init("example-token", "example-game");
        CalveLiaJava.initializeGameAnalytics("game-key", "secret-key", "custom-id");
        // Printed here and again after trackPurchase, so any change in the flushed value between
        // the two shows up.
        System.out.println("Facebook events flushed: " + AppEventsLogger.flushed);
        CalveLiaJava.SendEvent("level_start", 1, 1, "menu", "1.0", "Robolectric", "device-1", "", "android");
        CalveLiaJava.SendEvent("level_end", 1, 2, "game", "1.0", "Robolectric", "device-1", "", "android");
        // The sleep lets the two events go out to the server before the tracker steps begin.
        Thread.sleep(2000);

        // Trackers: the notification permission that init asked for, answered on the activity;
        // a purchase, an in-app offer and the push token. The device is kept for the second start.
        SayKitBridgeActivity activity = (SayKitBridgeActivity) UnityPlayer.currentActivity;
        // Init asked for the notification permission on the activity; this waits until Robolectric
        // recorded that request.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permission requested on the activity: " + String.join(",", request.requestedPermissions));
        // Logging is switched on before the answer so that its log lines reach ShadowLog, where
        // the loop below picks them out by prefix.
        ServiceLocator.logger.getValue().enabled = true;
        // The results hold one grant, which matches the single permission that init is expected to
        // request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("[NotificationPermission]")) System.out.println("permission answer came back: " + item.msg);
        }
        // The transaction id is order-1 on a first start and order-2 on a second, so the two runs'
        // purchases keep different ids.
        SayKit.trackPurchase("{\"Price\": 1.99, \"Currency\": \"USD\", \"TransactionId\": \"order-" + (SECOND_START ? 2 : 1) + "\"}");
        System.out.println("Facebook events flushed: " + AppEventsLogger.flushed);
        SayKit.trackInAppOffer("offer-1", "Starter pack");
        // The token is set before the callback is registered, so the callback can receive it as
        // soon as SayKit asks for it.
        FirebaseMessaging.token = "push-token-1";
        List<String> tokens = new CopyOnWriteArrayList<>();
        SayKit.setPushTokenCallback(token -> {
            tokens.add(token);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> !tokens.isEmpty());
        System.out.println("push token: " + tokens);
        ((SayEndpointInitializer) ServiceLocator.eventsEndpoint.getValue()).sayEndpoint.getNonSequentialQueue().flush();
        Thread.sleep(1000);
        // Saves the whole app data directory so that a second-start run can begin from this device
        // state.
        copyTree(Paths.get(activity.getApplicationInfo().dataDir), DEVICE);
        server.shutdown();
    }

    /** The next link that [game] opened, the other activities it started passed over. */
    private static Uri nextPageOpened(Activity game) throws InterruptedException {
        // Intents that are not ACTION_VIEW are consumed and skipped; each turn can wait up to 20
        // seconds, and a timeout throws.
        while (true) {
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            Intent started = shadowOf(game).getNextStartedActivity();
            if (Intent.ACTION_VIEW.equals(started.getAction())) return started.getData();
        }
    }

    // Trackers: the second app start
    private static final boolean SECOND_START = Boolean.getBoolean("example.secondStart");
    /**
     * A relative path, so it resolves against the directory the test runs in.
     */
    private static final Path DEVICE = Paths.get("target/example-device");

    private static void secondStartDevice() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The saved data is copied over the fresh data directory before any activity is built, so
        // SayKit starts from it.
        copyTree(DEVICE, Paths.get(app.getApplicationInfo().dataDir));
        // Raising the installed version code makes this start look like an update from the first
        // run.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // commit() writes to disk at once, so the old SDK version is in the prefs file before the
        // activity reads it.
        app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit()
                .putString("SAYKIT_SDK_VERSION", "24.6.13.0.2024061300").commit();
        System.out.println("second app start: version code 2, the last SayKit 24.6.13.0");
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk visits each directory before its contents, so a target directory exists
            // before any file is copied into it. Existing files are overwritten, and files found
            // only in the target stay.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The relative part is resolved as a string, so the source and target paths never
                // mix in one path call.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds from the call, measured with nanoTime, so wall-clock changes
        // do not move it.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new IllegalStateException("timed out");
            // Each check idles the main looper so that posted callbacks run, then sleeps briefly
            // so that background threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
