package com.amazon.device.ads;

/** Stand-in for an Amazon APS ad size: width, height and slot id. */
public final class DTBAdSize {
    public final int width;
    public final int height;
    public final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }
}
