/*
 * Output sink for single chars, raw or string text, and long values.
 */
package app.text;

public interface TextWriter {
    void writeChar(char ch);

    void writeRaw(String text);

    void writeString(String text);

    void writeLong(long value);
}
