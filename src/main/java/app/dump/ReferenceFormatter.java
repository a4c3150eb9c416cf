package app.dump;

import display.ObjectDisplay;

import java.lang.ref.Reference;

/**
 * @title: ReferenceFormatter
 * @description: 引用类格式化
 */

public class ReferenceFormatter implements ObjectFormatter {

    @Override
    public Class<Reference> getSupportedClass() {
        return Reference.class;
    }

    @Override
    public String format(Object value) {
        Reference object = (Reference) value;
        // The referent is read once, so the type name and the displayed value come from the same
        // object, e.g. WeakReference<String> {→...}; a cleared reference gives WeakReference<null> {→null}.
        Object obj = object.get();
        String objectDisplay = object.getClass().getSimpleName() + "<" + (obj == null ? "null" : obj.getClass().getSimpleName()) + "> {";
        objectDisplay = new StringBuilder(objectDisplay)
                .append("→")
                .append(ObjectDisplay.objectToString(obj))
                .toString();
        objectDisplay = objectDisplay + "}";
        return objectDisplay;
    }
}
