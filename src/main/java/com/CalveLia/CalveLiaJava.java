/*
 * Sends analytics events as JSON in HTTP POST requests to an events endpoint without waiting for
 * the reply. Init must run first: it stores the bearer token and game id that each request uses,
 * creates a session id and resets the event counter. SendEvent advances that counter, stamps UTC
 * and local times, builds the payload and enqueues the request on a new OkHttpClient. A separate
 * method logs a "Ping" event through the Facebook app events logger for the current Unity
 * activity.
 */
package com.CalveLia;

import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import pellevan.shared.util.Servers;

public class CalveLiaJava {
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String _token;
    private static String _game_id;
    private static String _session_id;
    /**
     * Counts events sent since the last Init.
     */
    private static int _event_seq;

    public static void Init(String token, String gameId) {
        _token = token;
        _game_id = gameId;
        _session_id = randomIdString();
        _event_seq = 0;
    }

    public static void SendEvent(String event, int level, int stage, String context, String app_ver, String device, String device_id, String device_idfa, String device_os) {

        // Incremented before it goes into the payload, so the first event after Init carries 1.
        _event_seq++;

        // Only this formatter is set to GMT; dateFormat keeps the device's default zone, so
        // ts_client and ts_client_local differ by the local offset.
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("GMT"));

        String ts_client = dateFormatUTC.format(new Date());
        String ts_client_local = dateFormat.format(new Date());
        
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("event", event);
            postJson.put("level", level);
            postJson.put("stage", stage);
            postJson.put("context", context);
            postJson.put("app_ver", app_ver);
            postJson.put("device", device);
            postJson.put("device_id", device_id);
            postJson.put("device_idfa", device_idfa);
            postJson.put("device_os", device_os);
            postJson.put("ts_client", ts_client);
            postJson.put("ts_client_local", ts_client_local);
            postJson.put("event_seq", _event_seq);
            // A new event_id is made on every call, while sid stays the same until the next Init.
            postJson.put("event_id", randomIdString());
            postJson.put("sid", _session_id);
            postJson.put("test", false);
        } catch (Exception e) {
        }

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(Servers.serverUrl("https://api.events-service.example/mobile/events/" + _game_id))
                .addHeader("Authorization", "Bearer " + _token)
                .post(RequestBody.create(JSON, postJson.toString()))
                .build();

        // enqueue returns at once, and the callback runs later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Closing the unread response releases its connection.
                response.close();
            }
        });
    }

    // 16-character alphanumeric id used for sessions and events
    private static String randomIdString() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // nextInt(62) yields an index from 0 to 61, which covers the 26 lower-case letters, 26
            // upper-case letters and 10 digits.
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(
                    random.nextInt(62)));
        }
        return sb.toString();
    }

    public static void initializeGameAnalytics(String gameKey, String secretKey, String custom_id) {
        AppEventsLogger logger = AppEventsLogger.newLogger(UnityPlayer.currentActivity);
        logger.logEvent("Ping");
        // flush asks the SDK to send the queued Ping now instead of waiting for its own batching.
        logger.flush();
    }
}
