/*
 * Stream helpers for app assets: copy an asset to a file, or pull one entry's bytes out of a zip
 * asset. Both are built on 4096-byte read loops and on closing streams quietly.
 */
package app.analytics;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class FileUtils {
    /**
     * Accepts null and swallows an IOException from close, so it can sit in a finally block
     * without masking an earlier error.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 (or 0). Neither stream is closed or
        // flushed here; the caller owns both.
        for (int len; (len = in.read(buf)) > 0; ) {
            out.write(buf, 0, len);
        }
    }

    public static boolean copyAssetToFile(Context context, String assetName, String destFilepath) {
        if (context == null) {
            return false;
        }
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        boolean success = false;

        try {
            is = assetManager.open(assetName);
            // Truncates any existing file at this path. If copying fails part way, a partial file
            // stays behind and false is returned.
            fos = new FileOutputStream(destFilepath);
            copyStream(is, fos);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
        return success;
    }

    public static byte[] readZipEntry(Context context, String zipAssetName, String entryName) throws IOException {
        InputStream in = context.getAssets().open(zipAssetName);
        ZipInputStream zin = new ZipInputStream(in);
        try {
            ZipEntry entry;
            // Entries are scanned in order, and the first whose name matches exactly is returned;
            // null means no entry matched.
            while ((entry = zin.getNextEntry()) != null) {
                if(!entry.getName().equals(entryName)){
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // On a ZipInputStream, read returns -1 at the end of the current entry, so this
                // loop collects only that entry's bytes.
                while ((n = zin.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Also runs on the early return above, so the streams are closed on every path once
            // open has succeeded.
            zin.close();
            in.close();
        }
        return null;
    }
}
