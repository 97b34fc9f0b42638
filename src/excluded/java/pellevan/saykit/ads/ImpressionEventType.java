/*
 * Fixed EventType built from the string "imp" and the number 0, with no state of its own.
 */
package pellevan.saykit.ads;

public final class ImpressionEventType extends EventType {
    public ImpressionEventType() {
        super("imp", 0);
    }
}
