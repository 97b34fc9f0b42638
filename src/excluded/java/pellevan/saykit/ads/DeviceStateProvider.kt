/*
 * Supplies a new DeviceState on each call, through one shared provider instance.
 */
package pellevan.saykit.ads

internal class DeviceStateProvider : () -> Any {
    companion object {
        val instance = DeviceStateProvider()
    }

    override operator fun invoke(): Any = DeviceState()
}
