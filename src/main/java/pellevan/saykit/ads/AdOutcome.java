package pellevan.saykit.ads;

/**
 * An event of the rewarded ad, as its MAX listener reports it.
 */
public interface AdOutcome {
}
