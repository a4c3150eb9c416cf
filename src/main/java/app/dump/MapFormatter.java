/*
 * Renders a Map as its class name, then one "key -> value" line per key in keySet order, then "]".
 * Keys and values go through ObjectDisplay.objectToString.
 */
package app.dump;

import display.ObjectDisplay;

import java.util.Map;

/**
 * @title: MapFormatter
 * @description: Map格式化类
 */

public class MapFormatter implements ObjectFormatter {

    @Override
    public Class<Map> getSupportedClass() {
        return Map.class;
    }

    @Override
    public String format(Object value) {
        Map object = (Map) value;
        String objectDisplay = object.getClass().getName() + " [" + lineSeparator;
        for (Object i : object.keySet()) {
            String format = "%s -> %s" + lineSeparator;
            Object o = object.get(i);
            // Only values are quoted, never keys: a String a becomes "a" and a Character c becomes
            // 'c'. A null value is passed on unquoted.
            if (o != null) {
                if (o instanceof String) {
                    o = "\"" + o + "\"";
                } else if (o instanceof Character) {
                    o = "'" + o + "'";
                }
            }
            format = String.format(format, ObjectDisplay.objectToString(i), ObjectDisplay.objectToString(o));
            objectDisplay += format;
        }
        return objectDisplay + "]";
    }
}
