import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.applovin.mediation.MaxReward;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okio.Buffer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import pellevan.saypromo.R;
import pellevan.saypromo.activity.SayPromoStoreActivityPortrait;
import pellevan.saypromo.ad.BaseAdActivity;
import pellevan.saypromo.ad.WebBridge;
import pellevan.shared.util.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * MAX's part for SayPromo's mediation adapter, run under Robolectric: MAX creates the adapter by its
 * name, collects its bid token and loads an interstitial (a video), a rewarded ad (a playable page)
 * and an interstitial of a placement without ads, against a local server that stands for
 * SayPromo's ad server and prints what it receives. Then MAX shows the interstitial and the rewarded
 * ad: the player taps each twice and closes it (Robolectric starts no activity: the example opens
 * the ad screen and the store page that are started; its web view runs no page, so the example
 * reports the page's load and calls the page's bridge, as the page would).
 * Run: mvn -q -Pstart test -Dexample=MaxAdapterExample -DskipSecondStart
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdapterExample {
    /**
     * The steps run in order: bid token, the two loads, the placement without ads, then the two
     * shows. Each show uses the adapter that loaded the ad.
     */
    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read once into this string, because reading drains the request's
                // buffer. Every check below matches on this string.
                String body = request.getBody().readUtf8();
                System.out.println("ad server received: " + request.getMethod() + " " + request.getPath()
                        + (body.isEmpty() ? "" : "\n  " + body));
                // The creatives: a video (2 s, 16x16), a playable page and the video's store image.
                if (request.getPath().startsWith("/creatives/")) return new MockResponse().setBody(new Buffer().write(creative(request.getPath())));
                // The tracking URLs and any other path get an empty 200 answer.
                if (!request.getPath().equals("/ad/request")) return new MockResponse();
                // The placement "no-ads" gets a 204 with no body, so its load is reported through
                // the listener's failure callback.
                if (body.contains("\"place\":\"no-ads\"")) return new MockResponse().setResponseCode(204);
                // Only the placement "rewarded" gets the playable page; every other placement gets
                // the video.
                String ad = body.contains("\"place\":\"rewarded\"") ? "promo-playable" : "promo-video";
                String track = server.url("/track/").toString();
                // A video ad carries video_url and store_image_url, and a playable carries
                // page_url. __ORIGIN__, __EVENT__ and __EXTRA__ are sent as literal text.
                return new MockResponse().setBody("{\"ad\": \"" + ad + "\","
                        + (ad.equals("promo-video") ? " \"video_url\": \"" + server.url("/creatives/video.mp4") + "\","
                                : " \"page_url\": \"" + server.url("/creatives/playable.html") + "\",")
                        + " \"loaded_url\": \"" + track + "loaded?ad=" + ad + "\", \"impression_url\": \"" + track + "impression?ad=" + ad + "\","
                        + " \"click_url\": \"" + track + "click?ad=" + ad + "&origin=__ORIGIN__\","
                        + " \"event_url\": \"" + track + "event?ad=" + ad + "&event=__EVENT__&extra=__EXTRA__\","
                        + " \"error_url\": \"" + track + "error?ad=" + ad + "\","
                        + (ad.equals("promo-video") ? " \"store_image_url\": \"" + server.url("/creatives/store.png") + "\"," : "")
                        + " \"store_id\": \"com.example.promoted\"}");
            }
        });
        server.start();
        // Set before the adapter is created, so that SayPromo's requests reach the local server.
        System.setProperty(Servers.SERVERS_PROPERTY, server.url("/").toString());
        // A plain activity, taken through setup() to resumed. MAX's calls receive it, and the ad
        // screen is started from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // MAX creates the adapter of the network "saypromo" by its class name.
        Object adapter = Class.forName("com.applovin.mediation.adapters.PelleVanMediationAdapter").getDeclaredConstructor().newInstance();
        // Both callbacks count down, so a failed token does not hold the run. The 20 s await's
        // result goes unchecked, so a timeout just moves on.
        CountDownLatch token = new CountDownLatch(1);
        ((MaxSignalProvider) adapter).collectSignal(new MaxAdapterSignalCollectionParameters(), activity, new MaxSignalCollectionListener() {
            @Override
            public void onSignalCollected(String signal) {
                System.out.println("bid token: " + signal);
                token.countDown();
            }

            @Override
            public void onSignalCollectionFailed(String errorMessage) {
                System.out.println("bid token failed: " + errorMessage);
                token.countDown();
            }
        });
        token.await(20, TimeUnit.SECONDS);

        // One latch for both loads: each Listener counts down once, on load or on failure.
        CountDownLatch loads = new CountDownLatch(2);
        Listener interstitial = new Listener("interstitial", loads);
        Listener rewarded = new Listener("rewarded", loads);
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(new MaxAdapterResponseParameters("interstitial", ""), activity, interstitial);
        ((MaxRewardedAdapter) adapter).loadRewardedAd(new MaxAdapterResponseParameters("rewarded", "bid-1"), activity, rewarded);
        loads.await(20, TimeUnit.SECONDS);
        // A latch of its own, so this load's result is awaited apart from the two above.
        CountDownLatch noAds = new CountDownLatch(1);
        // MAX makes an adapter for each ad it loads.
        Object noAdsAdapter = adapter.getClass().getDeclaredConstructor().newInstance();
        ((MaxInterstitialAdapter) noAdsAdapter).loadInterstitialAd(new MaxAdapterResponseParameters("no-ads", ""), activity,
                new Listener("interstitial of no-ads", noAds));
        noAds.await(20, TimeUnit.SECONDS);

        // listFiles gives null when the folder is missing; the loop then prints nothing.
        File[] stored = new File(activity.getCacheDir(), "saypromo").listFiles();
        for (File file : stored == null ? new File[0] : stored) System.out.println("stored creative: " + file.getName() + " (" + file.length() + " bytes)");
        // The tracking URLs go out each second.
        Thread.sleep(2500);

        // MAX shows the interstitial: the ad screen plays the video; the player taps it twice.
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(new MaxAdapterResponseParameters("interstitial", ""), activity, interstitial);
        // open takes the activity that the show just started from activity, so the show must come
        // first.
        BaseAdActivity screen = open(activity, BaseAdActivity.class);
        View close = screen.findViewById(R.id.sp_close);
        View timer = screen.findViewById(R.id.sp_timer);
        // Advances the main clock until the timer shows, which means the video is playing.
        play(() -> timer.getVisibility() == View.VISIBLE);
        System.out.println("the video plays; the close area shows the seconds left: " + ((android.widget.TextView) timer).getText());
        screen.findViewById(R.id.sp_video_player).performClick();
        screen.findViewById(R.id.sp_video_player).performClick();
        // Each of the two taps started a store page. The first is opened and used; the second call
        // only takes the second start off the list and prints it.
        SayPromoStoreActivityPortrait store = open(screen, SayPromoStoreActivityPortrait.class);
        open(screen, SayPromoStoreActivityPortrait.class);
        // Get starts an activity from the store page; its data is what the button opens.
        store.findViewById(R.id.sp_store_get_button).performClick();
        System.out.println("the store page's Get button opens: " + shadowOf(store).getNextStartedActivity().getDataString());
        // The 2 s video ends after about 40 steps of 50 ms of main-thread clock.
        play(() -> close.getVisibility() == View.VISIBLE);
        System.out.println("the video has ended: the close button shows");
        screen.findViewById(R.id.sp_close_area).performClick();

        // MAX shows the rewarded ad: the ad screen shows the playable page, which the player taps twice, then closes.
        ((MaxRewardedAdapter) adapter).showRewardedAd(new MaxAdapterResponseParameters("rewarded", "bid-1"), activity, rewarded);
        // The rewarded show starts its ad screen from activity too, so it is taken from there.
        screen = open(activity, BaseAdActivity.class);
        WebView web = screen.findViewById(R.id.sp_web_player);
        ShadowWebView page = shadowOf(web);
        // The shadow web view loads nothing, so the page's load is reported by hand, with no URL.
        web.getWebViewClient().onPageFinished(web, null);
        System.out.println("the page is loaded; it last heard: " + page.getLastEvaluatedJavascript());
        // The bridge is the page's JavaScript interface named "SayPromo".
        WebBridge bridge = (WebBridge) page.getJavascriptInterface("SayPromo");
        bridge.onClick(0.5f, 0.5f);
        bridge.onClick(0.5f, 0.5f);
        bridge.onEvent("level_complete", "1");
        // A supplier that is always true makes play run exactly one 50 ms step.
        play(() -> true);
        // Takes every activity the screen started, until the list is empty.
        for (Intent opened; (opened = shadowOf(screen).getNextStartedActivity()) != null; ) System.out.println("the page's click opens: " + opened.getDataString());
        bridge.onClose();
        play(() -> true);
        // Tracking goes out each second, so 2.5 s lets the close's requests reach the server
        // before it shuts down.
        Thread.sleep(2500);
        server.shutdown();
    }

    /** The activity that [from] started last, opened as Android would. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Precondition: from has started an activity. Each call takes one start off the list, so
        // two calls return two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        String storeId = intent.getStringExtra("extra_store_id");
        System.out.println("started: " + intent.getComponent().getShortClassName() + (storeId == null ? "" : " (store id " + storeId + ")"));
        // setup() creates, starts and resumes the activity with the started intent, as Android
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread, its clock going on (the video plays on it), until [done]. */
    private static void play(BooleanSupplier done) throws InterruptedException {
        do {
            // idleFor moves the main clock 50 ms and runs what falls due; the 10 ms sleep gives
            // downloads on other threads time. The do-while runs at least one step even when done
            // already holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        } while (!done.getAsBoolean());
    }

    private static byte[] creative(String path) {
        // Any path that is neither .mp4 nor .png gets page.html, so /creatives/playable.html is
        // served from page.html.
        String name = path.endsWith(".mp4") ? "video.mp4" : path.endsWith(".png") ? "store.png" : "page.html";
        try {
            return MaxAdapterExample.class.getResourceAsStream("/pellevan/saypromo/" + name).readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** MAX's listener of an ad: prints what it hears. */
    private static final class Listener implements MaxInterstitialAdapterListener, MaxRewardedAdapterListener {
        private final String name;
        private final CountDownLatch loads;

        Listener(String name, CountDownLatch loads) {
            this.name = name;
            this.loads = loads;
        }

        /**
         * Prints the ad's creative id from the extra info that MAX's callbacks pass.
         */
        private void hear(String event, Bundle extraInfo) {
            System.out.println(name + " " + event + ": " + extraInfo.getString("creative_id"));
        }

        private void loaded(Bundle extraInfo) {
            hear("loaded", extraInfo);
            loads.countDown();
        }

        /**
         * A failed load counts down too, so the waiting step ends either way.
         */
        private void failed(MaxAdapterError error) {
            System.out.println(name + " failed: " + error);
            loads.countDown();
        }

        @Override public void onInterstitialAdLoaded(Bundle extraInfo) { loaded(extraInfo); }
        @Override public void onInterstitialAdLoadFailed(MaxAdapterError error) { failed(error); }
        @Override public void onInterstitialAdDisplayed(Bundle extraInfo) { hear("displayed", extraInfo); }
        @Override public void onInterstitialAdClicked(Bundle extraInfo) { hear("clicked", extraInfo); }
        @Override public void onInterstitialAdHidden(Bundle extraInfo) { hear("hidden", extraInfo); }
        @Override public void onRewardedAdLoaded(Bundle extraInfo) { loaded(extraInfo); }
        @Override public void onRewardedAdLoadFailed(MaxAdapterError error) { failed(error); }
        @Override public void onRewardedAdDisplayed(Bundle extraInfo) { hear("displayed", extraInfo); }
        @Override public void onRewardedAdClicked(Bundle extraInfo) { hear("clicked", extraInfo); }
        @Override public void onRewardedAdHidden(Bundle extraInfo) { hear("hidden", extraInfo); }
        @Override public void onUserRewarded(MaxReward reward) { System.out.println(name + " rewarded"); }
    }
}
