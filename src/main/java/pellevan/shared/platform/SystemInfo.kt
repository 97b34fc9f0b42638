/*
 * Declares the device snapshot that SystemInfoImpl fills in. Battery, connection, device, GPU and
 * processor are properties; RAM, screen and storage are calculate calls. Dependencies supplies the
 * Context and the current date-time, and the SystemInfo function builds the Android implementation
 * from them.
 */
package pellevan.shared.platform

import android.content.Context
import android.opengl.GLES20
import pellevan.shared.common.CurrentDateTime

/** The device's hardware and state, as JsonManager reports it. */
interface SystemInfo {
    val battery: Battery
    val connection: Connection
    val device: Device
    val gpu: Gpu
    val processor: Processor

    fun calculateRam(): Ram
    fun calculateScreen(): Screen
    fun calculateStorage(): Storage

    interface Battery {
        val level: Int
        val status: String
    }

    interface Connection {
        val carrier: String?
        val type: String
    }

    interface Device {
        val board: String
        val brand: String
        val headphonesPlugged: Boolean
        val locale: String
        val manufacturer: String
        val model: String
        val os: String
        val time: String
        val timeZone: String
    }

    interface Gpu {
        val name: String
        val vendor: String
    }

    interface Processor {
        val cores: Int
        val frequencyMax: Long
        val frequencyMin: Long
        val name: String
        val vendor: String
    }

    interface Ram {
        val free: Long
        val total: Long
    }

    interface Screen {
        val dpi: Int
        val height: Int
        val width: Int
    }

    interface Dependencies {
        fun getContext(): Context
        fun getCurrentDateTime(): CurrentDateTime
    }

    interface Storage {
        val mainFree: Long
        val mainTotal: Long
        val sdFree: Long
        val sdTotal: Long
    }
}

fun SystemInfo(dependencies: SystemInfo.Dependencies): SystemInfo = SystemInfoImpl(dependencies)

/** The GL renderer of the current GL context; empty where the thread has none. */
val gpuName: String get() = glString(GLES20.GL_RENDERER)

/**
 * Read like gpuName, but from GL_VENDOR instead of GL_RENDERER.
 */
val gpuVendor: String get() = glString(GLES20.GL_VENDOR)

/**
 * A thrown GL error and a null from glGetString both end up as the empty string, so callers always
 * get a String.
 */
private fun glString(name: Int): String = runCatching { GLES20.glGetString(name) }.getOrNull().orEmpty()
