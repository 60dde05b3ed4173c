/*
 * Contract for encoding text into a BitMatrix of a given barcode format and size.
 */
package barcode.writer;

import java.util.Map;

import barcode.common.BitMatrix;

public interface Writer {
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException;
}
