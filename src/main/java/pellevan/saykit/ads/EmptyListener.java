/*
 * Final AdEvent implementation that declares no members of its own.
 */
package pellevan.saykit.ads;

public final class EmptyListener implements AdEvent {
}
