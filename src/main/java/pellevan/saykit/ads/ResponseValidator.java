/*
 * Checks whether an OkHttp response body reads ok, ignoring case. peekBody reads a copy and leaves
 * the body unconsumed for later readers. A null body or a read error gives false, and an error is
 * also logged and recorded in Crashlytics.
 */
package pellevan.saykit.ads;

import android.util.Log;

import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseValidator {
    public final String expected = "ok";

    public final boolean isOkResponse(Response response) {
        try {
            if (response.body() != null) {
                ResponseBody peekBody = response.peekBody(Long.MAX_VALUE);
                return this.expected.equalsIgnoreCase(peekBody.string());
            }
        } catch (Throwable throwable) {
            Log.e("SayKit", "Can't parse server response body", throwable);
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(throwable);
        }
        return false;
    }
}
