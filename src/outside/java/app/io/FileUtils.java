/*
 * Static file helpers that each pass their arguments straight to FileIoKt or FileTreeKt, adding no
 * checks of their own; the class also inherits FileTreeKt's public static members.
 */
package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public abstract class FileUtils extends FileTreeKt {
    public static final void writeBytes(File file, byte[] data) throws FileNotFoundException {
        FileIoKt.writeBytes(file, data);
    }

    public static final byte[] readBytes(File file) throws IOException {
        return FileIoKt.readBytes(file);
    }

    /**
     * The $default variants forward mask and marker unchanged, so the delegate decides which
     * arguments take default values; callers must set mask bits that match the arguments they
     * leave out.
     */
    public static List readLines$default(File file, Charset charset, int mask, Object marker) throws FileNotFoundException {
        return FileIoKt.readLines$default(file, charset, mask, marker);
    }

    public static final String readText(File file, Charset charset) {
        return FileIoKt.readText(file, charset);
    }

    public static String readText$default(File file, Charset charset, int mask, Object marker) {
        return FileIoKt.readText$default(file, charset, mask, marker);
    }

    public static final void writeBytesChecked(File file, byte[] data) throws IOException {
        FileIoKt.writeBytesChecked(file, data);
    }

    public static final void writeText(File file, String text, Charset charset) throws IOException {
        FileIoKt.writeText(file, text, charset);
    }

    public static void writeText$default(File file, String text, Charset charset, int mask, Object marker) throws IOException {
        FileIoKt.writeText$default(file, text, charset, mask, marker);
    }

    /**
     * overwrite and bufferSize are forwarded as given; whether a set mask bit replaces them is
     * decided by FileTreeKt.copyRecursively$default.
     */
    public static File copyRecursively$default(File file, File target, boolean overwrite, int bufferSize, int mask, Object marker) throws IOException {
        return FileTreeKt.copyRecursively$default(file, target, overwrite, bufferSize, mask, marker);
    }

    public static final boolean deleteRecursively(File file) {
        return FileTreeKt.deleteRecursively(file);
    }

    public static final String getExtension(File file) {
        return FileTreeKt.getExtension(file);
    }

    public static final File resolve(File file, String relative) {
        return FileTreeKt.resolve(file, relative);
    }
}
