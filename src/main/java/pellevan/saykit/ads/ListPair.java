/*
 * Payload holding two lists, first and second, stored exactly as they were passed in.
 */
package pellevan.saykit.ads;

import java.util.List;

public final class ListPair implements Payload {
    public final List first;
    public final List second;

    public ListPair(List first, List second) {
        this.first = first;
        this.second = second;
    }
}
