package Helpers;

public class StringUtils {

    /** The text without its trailing whitespace. */
    public static String Rtrim(String text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }
}
