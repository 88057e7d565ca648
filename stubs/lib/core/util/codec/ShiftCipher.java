// Stand-in for the maker's SDK (not served): the shift that the server protocol and Unity data use.
package lib.core.util.codec;

public class ShiftCipher {
    /** Moves every char by offset; shift(shift(s, n), -n) gives s back. */
    public static String shift(String text, int offset) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] + offset);
        }
        return new String(chars);
    }
}
