/*
 * Hands barcode encoding to a format-specific writer. Each call creates a new writer for the
 * requested BarcodeFormat and passes it the contents, size and hints unchanged. Thirteen formats
 * are mapped, and any other format raises IllegalArgumentException naming it.
 */
package barcode.writer;

import java.util.Map;

import barcode.common.BitMatrix;
import barcode.oned.Code128Writer;
import barcode.oned.Code39Writer;
import barcode.oned.Code93Writer;
import barcode.oned.CodabarWriter;
import barcode.oned.EAN13Writer;
import barcode.oned.EAN8Writer;
import barcode.oned.ITFWriter;
import barcode.oned.UPCAWriter;
import barcode.oned.UPCEWriter;
import barcode.pdf417.PDF417Writer;
import barcode.datamatrix.DataMatrixWriter;
import barcode.qrcode.QRCodeWriter;
import app.aztec.AztecWriter;

public final class MultiFormatWriter implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        // No writer is cached, so each call builds a fresh instance.
        Writer writer;
        switch (format) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case CODABAR:
                writer = new CodabarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // The returned matrix and any WriterException come from the chosen writer.
        return writer.encode(contents, format, width, height, hints);
    }
}
