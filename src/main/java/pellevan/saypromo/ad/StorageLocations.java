/*
 * Resolves the app's cache, files and external cache directories once, at construction, from the
 * context supplied by the dependency container, and keeps them as fields.
 */
package pellevan.saypromo.ad;

import android.content.Context;

import java.io.File;

import pellevan.saypromo.DependencyContainer;

public final class StorageLocations implements StorageDependencies, ContextProvider {
  public final ContextProvider delegate;
  public final File cacheDir;
  public final File filesDir;
  public final File externalCacheDir;

  public StorageLocations(DependencyContainer dependencyContainer) {
    delegate = dependencyContainer;
    cacheDir = getContext().getCacheDir();
    filesDir = getContext().getFilesDir();
    externalCacheDir = findExternalCacheDir();
  }

  /**
   * Any throwable from getExternalCacheDir yields null, so callers must allow externalCacheDir to
   * be null.
   */
  public final File findExternalCacheDir() {
    File externalCacheDir;
    try {
      externalCacheDir = delegate.getContext().getExternalCacheDir();
    } catch (Throwable throwable) {
      externalCacheDir = null;
    }
    return externalCacheDir;
  }

  public final File getFilesDir() {
    return filesDir;
  }

  // region ContextProvider
  @Override
  public final Context getContext() {
    return delegate.getContext();
  }
  // endregion ContextProvider
}
