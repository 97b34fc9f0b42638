/*
 * Describes the processor for SystemInfo.Processor. The constructor reads SoC vendor, family and
 * machine text from sysfs once and keeps them in public fields. Core count and frequency bounds
 * are computed again on every call. Each frequency getter asks a per-core reader for every core
 * index from 0 below availableProcessors, then reduces the readings to the largest or smallest
 * value.
 */
package pellevan.shared.platform;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okio.BufferedSource;
import okio.Okio;

import pellevan.shared.webview.MaxFrequencyReader;
import pellevan.shared.webview.MinFrequencyReader;
import pellevan.shared.util.StringKt;

public final class ProcessorInfo implements SystemInfo.Processor {
    public final String vendor;
    public final String model;

    public ProcessorInfo() {
        // SoC details are read from sysfs; missing entries become empty strings
        String vendorValue = readSysFile("sys/devices/soc0/vendor");
        vendor = vendorValue == null ? StringKt.emptyString() : vendorValue;
        String family = readSysFile("sys/devices/soc0/family");
        String familyValue = family == null ? StringKt.emptyString() : family;
        String machine = readSysFile("sys/devices/soc0/machine");
        // Family and machine are joined by one space and the whole result is trimmed, so model
        // never keeps leading or trailing whitespace.
        model = StringsKt.trim(familyValue + " " + (machine == null ? StringKt.emptyString() : machine)).toString();
    }

    /**
     * Returns the file's UTF-8 text after trimOrNullIfBlank. Any Throwable from opening or reading
     * gives null, and try-with-resources closes the source in both cases.
     */
    public static String readSysFile(String path) {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            return StringKt.trimOrNullIfBlank(source.readString(Charsets.UTF_8));
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public int getCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public long getFrequencyMax() {
        List values = new ArrayList();
        int cores = Runtime.getRuntime().availableProcessors();
        MaxFrequencyReader maxFrequencyReader = new MaxFrequencyReader(this);
        // There is one reading per core index, so values ends with exactly cores entries.
        for (int core = 0; core < cores; core++) {
            values.add(maxFrequencyReader.invoke(core));
        }
        // A linear scan keeps the first largest value, so ties favour the earlier core. For
        // example, readings 1800000, 2400000, 2400000 return 2400000 from core 1.
        Iterator iterator = values.iterator();
        if (iterator.hasNext()) {
            Object max = iterator.next();
            long maxValue = ((Number) max).longValue();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                long value = ((Number) element).longValue();
                if (maxValue < value) {
                    max = element;
                    maxValue = value;
                }
            }
            return ((Number) max).longValue();
        }
        // availableProcessors never returns less than one, so the list is filled before the scan
        // and this throw is not reached in practice.
        throw new NoSuchElementException();
    }

    @Override
    public long getFrequencyMin() {
        List values = new ArrayList();
        int cores = Runtime.getRuntime().availableProcessors();
        MinFrequencyReader minFrequencyReader = new MinFrequencyReader(this);
        for (int core = 0; core < cores; core++) {
            values.add(minFrequencyReader.invoke(core));
        }
        Iterator iterator = values.iterator();
        if (iterator.hasNext()) {
            Object min = iterator.next();
            long minValue = ((Number) min).longValue();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                long value = ((Number) element).longValue();
                // This mirrors the max scan with the comparison reversed, so the earliest smallest
                // reading wins.
                if (minValue > value) {
                    min = element;
                    minValue = value;
                }
            }
            return ((Number) min).longValue();
        }
        throw new NoSuchElementException();
    }

    @Override
    public String getName() {
        return this.model;
    }

    @Override
    public String getVendor() {
        return this.vendor;
    }
}
