/*
 * Wraps an Amazon ads AdError as an AdResponse and holds it in a final field.
 */
package pellevan.saykit.ads;

import com.amazon.device.ads.AdError;

public final class AmazonAdError implements AdResponse {
    public final AdError error;

    public AmazonAdError(AdError adError) {
        this.error = adError;
    }
}
