package pellevan.saykit.ads;

/**
 * Adds nothing to ResponseValidator.
 */
public final class DefaultRequestRingBuffer extends ResponseValidator {
}
