/*
 * Provides SystemInfo by forwarding to the service container, which must implement
 * SystemInfoProvider.
 */
package pellevan.saykit.ads;

import pellevan.shared.platform.SystemInfo;

public final class SystemInfoModule implements SystemInfoProvider {
    public final SystemInfoProvider delegate;

    public SystemInfoModule(ServiceContainer container) { super(); this.delegate = container; }

    @Override
    public final SystemInfo getSystemInfo() { return this.delegate.getSystemInfo(); }
}
