package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Google Play services' advertising id client. There is no Play services here: the
 * id is the one a caller sets in {@link #deviceAdvertisingId}, null (none) unless set.
 */
public final class AdvertisingIdClient {
    public static String deviceAdvertisingId;

    /**
     * Never throws here, unlike Play services.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(deviceAdvertisingId);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
