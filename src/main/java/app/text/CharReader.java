/*
 * Contract for reading characters into a caller's buffer at an offset.
 */
package app.text;

public interface CharReader {
    int readChars(char[] buffer, int offset, int length);
}
