package com.amazon.device.ads;

/** Stand-in for an Amazon APS bid. */
public final class DTBAdResponse {
}
