/*
 * Final subclass of ResponseValidator that adds nothing and inherits all of its behaviour.
 */
package pellevan.saykit.ads;

public final class DefaultResponseValidator extends ResponseValidator {
}
