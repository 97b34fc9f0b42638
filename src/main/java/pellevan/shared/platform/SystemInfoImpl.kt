/*
 * Implements SystemInfo by asking Android afresh on each property read or calculate call. Battery
 * comes from the sticky battery broadcast, and connection from ConnectivityManager and
 * TelephonyManager. Device fields come from Build, Locale, TimeZone and the injected clock. RAM
 * comes from ActivityManager, screen from display metrics and storage from StatFs. Only gpu, built
 * at construction, and processor, built on first read, keep their values afterwards; every other
 * value reflects the moment of the call.
 */
package pellevan.shared.platform

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone
import pellevan.shared.common.CurrentDateTime

/** The device's hardware and state, read from Android at each call. */
class SystemInfoImpl(private val dependencies: SystemInfo.Dependencies) : SystemInfo {
    /**
     * A getter, so every read calls getContext again instead of holding one Context.
     */
    private val context get() = dependencies.getContext()

    override val battery: SystemInfo.Battery
        get() {
            // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
            // broadcast and leaves nothing registered, so there is nothing to unregister.
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            // With no broadcast or no level extra, the level reads -1.
            val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            // A null intent, or any status other than the four listed (such as
            // BATTERY_STATUS_UNKNOWN), falls to "unknown".
            val status = when (intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
                BatteryManager.BATTERY_STATUS_DISCHARGING -> "discharging"
                BatteryManager.BATTERY_STATUS_FULL -> "full"
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "not_charging"
                else -> "unknown"
            }
            return object : SystemInfo.Battery {
                override val level = level
                override val status = status
            }
        }

    override val connection: SystemInfo.Connection
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val capabilities = runCatching { manager?.getNetworkCapabilities(manager.activeNetwork) }.getOrNull()
            // A null from the runCatching above reads as "none", whether the lookup threw or there
            // is no active network. Wi-Fi is checked before cellular, so a network carrying both
            // is "wifi".
            val type = when {
                capabilities == null -> "none"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                else -> "other"
            }
            // Null only where there is no TelephonyManager; an empty operator name passes through
            // as it is.
            val carrier = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName
            return object : SystemInfo.Connection {
                override val carrier = carrier
                override val type = type
            }
        }

    /**
     * Each read builds a new object, and its fields are computed once at that moment, including
     * the time from the injected CurrentDateTime.
     */
    override val device: SystemInfo.Device
        get() = object : SystemInfo.Device {
            override val board: String = Build.BOARD.orEmpty()
            override val brand: String = Build.BRAND.orEmpty()
            // No AudioManager counts as no headphones.
            override val headphonesPlugged: Boolean =
                (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.isWiredHeadsetOn == true
            override val locale: String = Locale.getDefault().toString()
            override val manufacturer: String = Build.MANUFACTURER.orEmpty()
            override val model: String = Build.MODEL.orEmpty()
            // RELEASE is appended as it is, for example "Android 14".
            override val os: String = "Android " + Build.VERSION.RELEASE
            override val time: String = dependencies.getCurrentDateTime().value
            override val timeZone: String = TimeZone.getDefault().id
        }

    /**
     * Built once when this instance is constructed, unlike the getters above.
     */
    override val gpu: SystemInfo.Gpu = GpuInfo()

    /**
     * Built on first read, then reused for the life of this instance.
     */
    override val processor: SystemInfo.Processor by lazy { ProcessorInfo() }

    override fun calculateRam(): SystemInfo.Ram {
        // If there is no ActivityManager, this MemoryInfo is never filled, and its default zero
        // fields are returned.
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.getMemoryInfo(memory)
        return object : SystemInfo.Ram {
            override val free = memory.availMem
            override val total = memory.totalMem
        }
    }

    override fun calculateScreen(): SystemInfo.Screen {
        val metrics = context.resources.displayMetrics
        return object : SystemInfo.Screen {
            override val dpi = metrics.densityDpi
            override val height = metrics.heightPixels
            override val width = metrics.widthPixels
        }
    }

    override fun calculateStorage(): SystemInfo.Storage {
        // Unlike the external directory below, this StatFs is not wrapped in runCatching, so its
        // exception reaches the caller.
        val main = StatFs(Environment.getDataDirectory().path)
        // With no external files directory, or a StatFs that throws, sd is null and both of its
        // values report 0.
        val sd = context.getExternalFilesDir(null)?.let { runCatching { StatFs(it.path) }.getOrNull() }
        return object : SystemInfo.Storage {
            override val mainFree = main.availableBytes
            override val mainTotal = main.totalBytes
            override val sdFree = sd?.availableBytes ?: 0L
            override val sdTotal = sd?.totalBytes ?: 0L
        }
    }
}
