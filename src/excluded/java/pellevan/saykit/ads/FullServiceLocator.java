/*
 * Lookup contract with nine getters that hand out shared dependencies, among them the logger,
 * event sink, core components, network requests and storage directory.
 */
package pellevan.saykit.ads;

public interface FullServiceLocator {
    Logger getLogger();
    ForwardingCoroutineComponents getEventSink();
    ForwardingCoreComponents getCoreComponents();
    FirebaseContext getNetwork();
    GsonDelegate getGsonDelegate();
    MarkerType getMarkerType();
    NetworkRequests getNetworkRequests();
    SharedService getSharedService();
    SayKitDirectory getDirectory();
}
