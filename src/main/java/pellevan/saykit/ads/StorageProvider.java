/*
 * Lookup contract for logging, events, network context, the storage component, the directory and a
 * storage-specific SharedPreferences.
 */
package pellevan.saykit.ads;

import android.content.SharedPreferences;

public interface StorageProvider {
    Logger getLogger();
    ForwardingCoroutineComponents getEventSink();
    FirebaseContext getNetwork();
    StorageComponent getStorageComponent();
    SayKitDirectory getDirectory();
    SharedPreferences getStoragePreferences();
}
