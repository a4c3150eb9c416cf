/*
 * Renders any Collection as its class name and size, then one "[index]:value" line per element in
 * iteration order, then "]". Element text comes from ObjectDisplay.objectToString, and every
 * element except the last is followed by a comma.
 */
package app.dump;

import android.annotation.SuppressLint;

import display.ObjectDisplay;

import java.util.Collection;

/**
 * @title: CollectionFormatter
 * @description: 集合类格式化类
 */

public class CollectionFormatter implements ObjectFormatter {

    @Override
    public Class<Collection> getSupportedClass() {
        return Collection.class;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String format(Object value) {
        Collection object = (Collection) value;
        String objectDisplay = object.getClass().getName() + " size = %d [" + lineSeparator;
        objectDisplay = String.format(objectDisplay, object.size());
        if (!object.isEmpty()) {
            int index = 0;
            String format;
            for (Object i : object) {
                // Comparing with size() - 1 finds the last element. For three elements, indexes 0
                // and 1 get a trailing comma and index 2 does not.
                if (index < object.size() - 1) {
                    format = "[%d]:%s," + lineSeparator;
                } else {
                    format = "[%d]:%s" + lineSeparator;
                }
                format = String.format(format, index, ObjectDisplay.objectToString(i));
                objectDisplay += format;
                index++;
            }
        }
        return objectDisplay + "]";
    }
}
