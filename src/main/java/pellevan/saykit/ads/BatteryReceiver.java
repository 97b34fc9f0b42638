/*
 * Broadcast receiver that, for every intent it is given, reads the current power-save mode and
 * passes it to a callback.
 */
package pellevan.saykit.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class BatteryReceiver extends BroadcastReceiver {
    public final Function1 onPowerSaveChanged;
    public final PowerSaveMonitor powerSaveSource;

    public BatteryReceiver(PowerSaveCallback powerSaveCallback, PowerSaveMonitor powerSaveMonitor) {
        this.onPowerSaveChanged = powerSaveCallback;
        this.powerSaveSource = powerSaveMonitor;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; the mode is read again from PowerManager each time,
        // so the callback gets the live value boxed as a Boolean.
        this.onPowerSaveChanged.invoke(Boolean.valueOf(this.powerSaveSource.powerManager.isPowerSaveMode()));
    }
}
