/*
 * Immutable record of a live-server request: its path, JSON body and the
 * SayKitRequestLiveServerCallback tied to it.
 */
package pellevan.saykit.ads;

import com.google.gson.JsonElement;

import pellevan.saykit.SayKitRequestLiveServerCallback;

public final class PendingLiveRequest {
    public final String path;

    public final JsonElement body;

    public final SayKitRequestLiveServerCallback callback;

    public PendingLiveRequest(
            String path,
            JsonElement body,
            SayKitRequestLiveServerCallback callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }
}
