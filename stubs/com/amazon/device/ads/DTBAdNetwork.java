package com.amazon.device.ads;

/** Stand-in for the mediation networks that Amazon APS knows: MAX. */
public enum DTBAdNetwork { MAX }
