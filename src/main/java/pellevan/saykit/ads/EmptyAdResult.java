/*
 * AdOutcome variant with no fields, unlike AdResult and AdErrorResult, which carry the ad and
 * revenue.
 */
package pellevan.saykit.ads;

public final class EmptyAdResult implements AdOutcome {
}
