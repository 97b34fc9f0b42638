/*
 * Holds a replaceable list of strings that starts empty; the getter returns the live list, so
 * changes made by callers show through.
 */
package pellevan.saykit.ads;

import java.util.ArrayList;
import java.util.List;

public final class SentEventsHolder {
    private List<String> SentEvents = new ArrayList<>();

    public final List<String> getSentEvents() { return this.SentEvents; }
    public final void setSentEvents(List<String> sentEvents) { this.SentEvents = sentEvents; }
}
