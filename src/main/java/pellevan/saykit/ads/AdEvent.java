package pellevan.saykit.ads;

/**
 * An event of a full-screen ad, as its MAX listener reports it.
 */
public interface AdEvent {
}
