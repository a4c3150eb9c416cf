/*
 * Pins the text ObjectDisplay.objectToString produces for each kind of value: bundles, lists,
 * maps, arrays, throwables, weak references, null and plain values. Expected strings are built
 * with the platform line separator N, so they match whichever separator the platform uses.
 */
package display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ObjectDisplayTest {
    private static final String N = System.getProperty("line.separator");

    @Test
    public void dumpsEachKind() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", 7);
        // Bundle entries appear as quoted key => value followed by a trailing space.
        assertEquals("android.os.Bundle [" + N + "'id' => 7 " + N + "]", ObjectDisplay.objectToString(bundle));
        assertEquals("java.util.ArrayList size = 2 [" + N + "[0]:a," + N + "[1]:b" + N + "]",
                ObjectDisplay.objectToString(new ArrayList<>(Arrays.asList("a", "b"))));
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("s", "v");
        map.put('k', 'c');
        // LinkedHashMap keeps insertion order. Keys print plain, string values in double quotes,
        // char values in single quotes and null bare.
        map.put(1, null);
        assertEquals("java.util.LinkedHashMap [" + N + "s -> \"v\"" + N + "k -> 'c'" + N + "1 -> null" + N + "]",
                ObjectDisplay.objectToString(map));
        assertEquals("String[] size = 2 [" + N + "[0]:x," + N + "[1]:null" + N + "]",
                ObjectDisplay.objectToString(new String[]{"x", null}));
        String text = ObjectDisplay.objectToString(new IllegalStateException("boom", new RuntimeException("root")));
        // Only the first line and the Caused by line are checked; the rest of the trace is not
        // pinned.
        assertTrue(text, text.startsWith("java.lang.IllegalStateException: boom") && text.contains("Caused by: java.lang.RuntimeException: root"));
        String referent = "r";
        // The referent is held in a local so it stays reachable while the string is built.
        assertEquals("WeakReference<String> {→r}", ObjectDisplay.objectToString(new WeakReference<>(referent)));
    }

    @Test
    public void nullPlainEmptyAndNestedValues() {
        assertEquals("null", ObjectDisplay.objectToString(null));
        assertEquals("42", ObjectDisplay.objectToString(42));
        WeakReference<Object> cleared = new WeakReference<>(new Object());
        cleared.clear();
        // A cleared reference shows null for both the type and the value.
        assertEquals("WeakReference<null> {→null}", ObjectDisplay.objectToString(cleared));
        assertEquals("java.util.ArrayList size = 0 [" + N + "]", ObjectDisplay.objectToString(new ArrayList<>()));
        // a primitive array inside a list is dumped element by element too
        assertEquals("java.util.Arrays$ArrayList size = 1 [" + N + "[0]:int[] size = 1 [" + N + "[0]:5" + N + "]" + N + "]",
                ObjectDisplay.objectToString(Arrays.asList((Object) new int[]{5})));
    }
}
