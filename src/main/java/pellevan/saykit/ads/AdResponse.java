/*
 * Empty marker type that AmazonAdError and AmazonBidResponse implement; it declares no methods.
 */
package pellevan.saykit.ads;

public interface AdResponse {}
