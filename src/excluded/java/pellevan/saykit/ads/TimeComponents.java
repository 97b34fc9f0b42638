/*
 * Getters for a device state provider and the coroutine components.
 */
package pellevan.saykit.ads;

public interface TimeComponents {
    DeviceStateProvider getDeviceStateProvider();

    ForwardingCoroutineComponents getCoroutineComponents();
}
