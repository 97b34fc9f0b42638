/*
 * Declares a single getter for the app's data directories.
 */
package pellevan.saykit.ads;

public interface FileDirProvider {

    DataDirs getDataDir();
}
