package display;

import java.util.ArrayList;
import java.util.List;

import app.dump.ObjectFormatter;
import app.registry.PluginRegistry;

/**
 * Turns any object into readable text with the formatters of PluginRegistry.FORMATTER_CLASSES.
 */
public class ObjectDisplay {

    private static final ObjectDisplay INSTANCE = new ObjectDisplay();

    public final List<ObjectFormatter> formatters = new ArrayList<>();

    private ObjectDisplay() {
        for (Class<? extends ObjectFormatter> cls : PluginRegistry.FORMATTER_CLASSES) {
            try {
                formatters.add(cls.newInstance());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static ObjectDisplay getInstance() {
        return INSTANCE;
    }

    /**
     * The first formatter whose class fits (any array fits an array formatter) writes the object;
     * others give their own toString, null gives "null".
     */
    public static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        for (ObjectFormatter formatter : INSTANCE.formatters) {
            Class<?> cls = formatter.getSupportedClass();
            if (cls.isInstance(object) || cls.isArray() && object.getClass().isArray()) {
                return formatter.format(object);
            }
        }
        return object.toString();
    }
}
