/*
 * Reports the GPU's name and vendor for SystemInfo.Gpu by delegating both getters to SystemInfoKt.
 */
package pellevan.shared.platform;

public final class GpuInfo implements SystemInfo.Gpu {
    @Override
    public String getName() {
        return SystemInfoKt.getGpuName();
    }

    @Override
    public String getVendor() {
        return SystemInfoKt.getGpuVendor();
    }
}
