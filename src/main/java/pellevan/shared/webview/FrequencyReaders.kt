package pellevan.shared.webview

import pellevan.shared.platform.ProcessorInfo

/** A core's highest clock in kHz from sysfs, 0 where it can't be read. */
class MaxFrequencyReader(processorInfo: ProcessorInfo) : (Int) -> Long {
    override fun invoke(core: Int): Long = readFrequency(core, "cpuinfo_max_freq")
}

/** A core's lowest clock in kHz from sysfs, 0 where it can't be read. */
class MinFrequencyReader(processorInfo: ProcessorInfo) : (Int) -> Long {
    override fun invoke(core: Int): Long = readFrequency(core, "cpuinfo_min_freq")
}

/**
 * A missing file or non-numeric text gives 0. For example, "1800000" reads as 1800000 kHz.
 */
private fun readFrequency(core: Int, file: String): Long =
    ProcessorInfo.readSysFile("sys/devices/system/cpu/cpu$core/cpufreq/$file")?.toLongOrNull() ?: 0L
