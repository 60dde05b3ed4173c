/*
 * Reads CharTables entries, returning zero for chars from '~' upward or indices from 117 upward.
 */
package app.text;

public abstract class CharLookup {
    public static final byte getByteForChar(char ch) {
        return ch < '~' ? CharTables.charToByte[ch] : (byte) 0;
    }

    public static final char getCharForIndex(int index) {
        return index < 117 ? CharTables.indexToChar[index] : (char) 0;
    }
}
