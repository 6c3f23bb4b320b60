package com.ixtano.util.file;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SOFileUtil {

    /**
     * Path of name inside the folder dir of the app's files, the folder made if absent.
     */
    public static String obtainFilePath(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }

    public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * Base64 of the UTF-8 text.
     */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
