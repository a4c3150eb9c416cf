package e2;

/**
 * Stands in for the reader of the code's hidden bytes: it decodes nothing and hands back the
 * bytes it is given.
 */
public class b_2 {

    public static byte[] a(byte[] bytes) {
        return bytes;
    }
}
