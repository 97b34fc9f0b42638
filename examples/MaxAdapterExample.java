import android.app.Activity;
import android.os.Bundle;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pellevan.shared.util.Servers;

/**
 * MAX's part for SayPromo's mediation adapter, run under Robolectric: MAX creates the adapter by its
 * name, collects its bid token and loads an interstitial (a video), a rewarded ad (a playable page)
 * and an interstitial of a placement without ads, against a local server that stands for
 * SayPromo's ad server and prints what it receives.
 * Run: mvn -q -Pstart test -Dexample=MaxAdapterExample
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdapterExample {
    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                System.out.println("ad server received: " + request.getMethod() + " " + request.getPath()
                        + (body.isEmpty() ? "" : "\n  " + body));
                if (request.getPath().startsWith("/creatives/")) return new MockResponse().setBody("creative of " + request.getPath());
                if (!request.getPath().equals("/ad/request")) return new MockResponse();
                if (body.contains("\"place\":\"no-ads\"")) return new MockResponse().setResponseCode(204);
                String ad = body.contains("\"place\":\"rewarded\"") ? "promo-playable" : "promo-video";
                String track = server.url("/track/").toString();
                return new MockResponse().setBody("{\"ad\": \"" + ad + "\","
                        + (ad.equals("promo-video") ? " \"video_url\": \"" + server.url("/creatives/video.mp4") + "\","
                                : " \"page_url\": \"" + server.url("/creatives/playable.html") + "\",")
                        + " \"loaded_url\": \"" + track + "loaded?ad=" + ad + "\", \"impression_url\": \"" + track + "impression?ad=" + ad + "\","
                        + " \"click_url\": \"" + track + "click?ad=" + ad + "&origin=__ORIGIN__\","
                        + " \"event_url\": \"" + track + "event?ad=" + ad + "&event=__EVENT__&extra=__EXTRA__\","
                        + " \"error_url\": \"" + track + "error?ad=" + ad + "\"}");
            }
        });
        server.start();
        System.setProperty(Servers.SERVERS_PROPERTY, server.url("/").toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // MAX creates the adapter of the network "saypromo" by its class name.
        Object adapter = Class.forName("com.applovin.mediation.adapters.PelleVanMediationAdapter").getDeclaredConstructor().newInstance();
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

        CountDownLatch loads = new CountDownLatch(2);
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(new MaxAdapterResponseParameters("interstitial", ""), activity,
                interstitialListener("interstitial", loads));
        ((MaxRewardedAdapter) adapter).loadRewardedAd(new MaxAdapterResponseParameters("rewarded", "bid-1"), activity, new MaxRewardedAdapterListener() {
            @Override
            public void onRewardedAdLoaded(Bundle extraInfo) {
                System.out.println("rewarded loaded: " + extraInfo.getString("creative_id"));
                loads.countDown();
            }

            @Override
            public void onRewardedAdLoadFailed(MaxAdapterError error) {
                System.out.println("rewarded failed: " + error);
                loads.countDown();
            }
        });
        loads.await(20, TimeUnit.SECONDS);
        CountDownLatch noAds = new CountDownLatch(1);
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(new MaxAdapterResponseParameters("no-ads", ""), activity,
                interstitialListener("interstitial of no-ads", noAds));
        noAds.await(20, TimeUnit.SECONDS);

        File[] stored = new File(activity.getCacheDir(), "saypromo").listFiles();
        for (File file : stored == null ? new File[0] : stored) System.out.println("stored creative: " + file.getName() + " (" + file.length() + " bytes)");
        // The tracking URLs go out each second.
        Thread.sleep(2500);
        server.shutdown();
    }

    private static MaxInterstitialAdapterListener interstitialListener(String name, CountDownLatch loads) {
        return new MaxInterstitialAdapterListener() {
            @Override
            public void onInterstitialAdLoaded(Bundle extraInfo) {
                System.out.println(name + " loaded: " + extraInfo.getString("creative_id"));
                loads.countDown();
            }

            @Override
            public void onInterstitialAdLoadFailed(MaxAdapterError error) {
                System.out.println(name + " failed: " + error);
                loads.countDown();
            }
        };
    }
}
