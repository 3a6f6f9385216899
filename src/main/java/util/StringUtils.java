package util;

public class StringUtils {

    /**
     * True for null or an empty string.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
