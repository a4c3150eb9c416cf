/*
 * Holds shared settings for object dumping: the platform line separator, a fixed set of formatter
 * classes, and a shortcut to the formatter list kept by the ObjectDisplay singleton.
 */
package app.registry;

import java.util.List;

import display.ObjectDisplay;
import app.dump.BundleFormatter;
import dump.ArrayFormatter;
import app.dump.CollectionFormatter;
import app.dump.MapFormatter;
import app.dump.ObjectFormatter;
import app.dump.ReferenceFormatter;
import app.dump.ThrowableFormatter;

public class PluginRegistry {

    /**
     * Read once from the system property when the class loads.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Built as a raw Class array because Java cannot create a generic array directly; it lists six
     * formatter classes.
     */
    public static final Class<? extends ObjectFormatter>[] FORMATTER_CLASSES = new Class[]{
            BundleFormatter.class,
            ArrayFormatter.class,
            CollectionFormatter.class,
            MapFormatter.class,
            ThrowableFormatter.class,
            ReferenceFormatter.class
    };

    /**
     * Hands back the singleton's own list object, so changes made through it are seen by
     * ObjectDisplay.
     */
    public static List<ObjectFormatter> getFormatters() {
        return ObjectDisplay.getInstance().formatters;
    }
}
