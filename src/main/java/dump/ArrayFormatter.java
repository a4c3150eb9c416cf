/*
 * Formats an array as a header line with its simple class name and length, then one line per
 * element, then "]". Each element is formatted through ObjectDisplay.objectToString, so nested
 * arrays and other registered types expand too.
 */
package dump;

import android.annotation.SuppressLint;

import java.lang.reflect.Array;

import app.dump.ObjectFormatter;
import display.ObjectDisplay;

/**
 * @title: ArrayFormatter
 * @description: 数组格式化类, one element a line as in CollectionFormatter
 */

public class ArrayFormatter implements ObjectFormatter {

    @Override
    public Class<Object[]> getSupportedClass() {
        return Object[].class;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String format(Object object) {
        int size = Array.getLength(object);
        // Array.getLength and Array.get also accept primitive arrays, boxing their elements.
        StringBuilder builder = new StringBuilder(String.format("%s size = %d [", object.getClass().getSimpleName(), size)).append(lineSeparator);
        for (int i = 0; i < size; i++) {
            // Every element but the last ends in a comma: String[]{"a","b"} gives "String[] size =
            // 2 [", "[0]:a,", "[1]:b", "]" on separate lines.
            builder.append(String.format(i < size - 1 ? "[%d]:%s," : "[%d]:%s", i, ObjectDisplay.objectToString(Array.get(object, i)))).append(lineSeparator);
        }
        return builder.append("]").toString();
    }
}
