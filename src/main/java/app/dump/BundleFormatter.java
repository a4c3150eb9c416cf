/*
 * Renders a Bundle as its class name and " [", then one "'key' => value" line per key, then "]".
 * Each value is turned into text by ObjectDisplay.objectToString. A null Bundle gives null rather
 * than text.
 */
package app.dump;

import android.os.Bundle;

import display.ObjectDisplay;

import java.util.Set;

/**
 * @title: BundleFormatter
 * @description: Bundle格式化类
 */

public class BundleFormatter implements ObjectFormatter<Bundle> {

    @Override
    public Class<Bundle> getSupportedClass() {
        return Bundle.class;
    }

    @Override
    public String format(Bundle object) {
        if (object != null) {
            String objectDisplay = object.getClass().getName() + " [" + lineSeparator;
            StringBuilder builder = new StringBuilder(objectDisplay);
            Set<String> keySet = object.keySet();
            for (String key : keySet) {
                // Every entry line, the last one included, ends with a space before lineSeparator,
                // and no comma separates the entries.
                String format = "'%s' => %s " + lineSeparator;
                format = String.format(format, key, ObjectDisplay.objectToString(object.get(key)));
                builder.append(format);
            }
            builder.append("]");
            objectDisplay = builder.toString();
            return objectDisplay;
        }
        return null;
    }
}
