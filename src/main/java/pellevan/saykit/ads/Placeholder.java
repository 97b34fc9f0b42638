/*
 * Empty final class that declares no fields, constructors or methods.
 */
package pellevan.saykit.ads;

public final class Placeholder {}
