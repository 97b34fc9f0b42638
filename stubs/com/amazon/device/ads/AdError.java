package com.amazon.device.ads;

/** Stand-in for an Amazon APS error: its message. */
public final class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
