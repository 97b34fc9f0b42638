/*
 * Reads a declared static String field by reflection and returns an empty string when the field is
 * missing, unreadable, not a String or null.
 */
package pellevan.saykit.ads;

import java.lang.reflect.Field;

public abstract class StaticFieldReader {
    public static final String readStaticString(Class cls, String name) {
        String value = null;
        Field field = null;
        try {
            // getDeclaredField finds only fields declared by cls itself, not inherited ones.
            field = cls.getDeclaredField(name);
        } catch (Throwable unused) {
        }
        String fallback = "";
        if (field == null) {
            return "";
        }
        // A field that is already accessible is read without changing its accessibility.
        if (field.isAccessible()) {
            try {
                value = (String) field.get(null);
            } catch (Throwable unused) {
            }
            return value != null ? value : fallback;
        }
        try {
            field.setAccessible(true);
        } catch (Throwable unused) {
        }
        try {
            value = (String) field.get(null);
        } catch (Throwable unused) {
        }
        // Accessibility is switched back off after reading, leaving the field as it was found.
        try {
            field.setAccessible(false);
        } catch (Throwable unused) {
        }
        return value != null ? value : fallback;
    }
}
