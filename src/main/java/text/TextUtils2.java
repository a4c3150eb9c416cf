package text;

public class TextUtils2 {

    public static String concat(String first, String second) {
        return first + second;
    }
}
