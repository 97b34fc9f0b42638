package pellevan.saykit.ads;

/**
 * Every rewarded ad unit failed to load.
 */
public final class AdLoadFailedResult implements AdOutcome {
}
