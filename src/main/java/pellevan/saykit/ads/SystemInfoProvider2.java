/*
 * Computes a device display name and an OS name once, at construction, from the SystemInfo of the
 * wrapped ServiceContainer.
 */
package pellevan.saykit.ads;

import kotlin.text.StringsKt;

import pellevan.shared.platform.SystemInfo;

public final class SystemInfoProvider2 implements SystemInfoProvider {

    public final SystemInfoProvider component;
    public final String deviceName;
    public final String osName;

    public SystemInfoProvider2(ServiceContainer component) {
        // getSystemInfo reads component, so this assignment must come before the reads below.
        this.component = component;
        SystemInfo.Device device = getSystemInfo().getDevice();
        // Trimming removes the joining space when one part is empty. For example, "Maker" and "M1"
        // give "Maker M1", while "" and "M1" give "M1".
        this.deviceName = StringsKt.trim(device.getManufacturer() + " " + device.getModel()).toString();
        this.osName = device.getOs();
    }

    @Override
    public final SystemInfo getSystemInfo() {
        return this.component.getSystemInfo();
    }
}
