/*
 * Getters for the logger, coroutine components, SDK state, options, bridge and server request
 * sender.
 */
package pellevan.saykit.ads;

public interface SdkComponents {
    Logger getLogger();

    ForwardingCoroutineComponents getCoroutineComponents();

    SdkState getSdkState();

    SdkOptions getSdkOptions();

    SdkBridge getSdkBridge();

    ServerRequestSender getServerRequestSender();
}
