/*
 * Reads each asset path in order, copies it whole into memory through a 4 KB buffer, decodes it as
 * UTF-8 and appends it followed by a newline, so two files give their texts joined, each ending in
 * a newline. Both public entry points go through that same read.
 */
package utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads bundled style sheets and scripts from the assets, joined in the given order.
 */
public class AssetLoader {

    private AssetLoader() {
    }

    public static String readStyles(Context context, String[] paths) {
        return read(context, paths);
    }

    public static String readScripts(Context context, String[] paths) {
        return read(context, paths);
    }

    private static String read(Context context, String[] paths) {
        StringBuilder builder = new StringBuilder();
        for (String path : paths) {
            // Try-with-resources closes each asset stream even when reading it fails.
            try (InputStream input = context.getAssets().open(path)) {
                byte[] buffer = new byte[4096];
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character
                // intact when a buffer read splits it.
                builder.append(output.toString(StandardCharsets.UTF_8.name())).append('\n');
            } catch (IOException e) {
                // A missing or unreadable asset ends the whole call with an unchecked exception
                // naming the path; no partial text is returned.
                throw new IllegalStateException("Asset " + path, e);
            }
        }
        return builder.toString();
    }
}
