/*
 * Declares no members; StorageProvider2 returns it as its stats value.
 */
package pellevan.saykit.ads;

public final class EmptyState {}
