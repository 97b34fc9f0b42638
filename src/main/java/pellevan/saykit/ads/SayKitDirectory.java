/*
 * Creates and exposes a SayKit folder under the app's files directory, taking the data dirs from a
 * ServiceContainer.
 */
package pellevan.saykit.ads;

import java.io.File;

public final class SayKitDirectory implements FileDirProvider {
    public final FileDirProvider delegate;
    public final File directory;

    public SayKitDirectory(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
        // The delegate's data dirs must be AppDataDirs, or the cast throws.
        this.directory = new File(((AppDataDirs) getDataDir()).getFilesDir(), "SayKit");
        // mkdirs also creates missing parent folders. Its result, which is false when the folder
        // already exists, is ignored.
        getDirectory().mkdirs();
    }

    public final File getDirectory() {
        return this.directory;
    }

    @Override
    public final DataDirs getDataDir() {
        return this.delegate.getDataDir();
    }
}
