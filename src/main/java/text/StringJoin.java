/*
 * Concatenates two strings; Java writes a null argument as null.
 */
package text;

public final class StringJoin {
    public static String append(String first, String second) {
        return first + second;
    }
}
