/*
 * Copies an InputStream into a file on disk in 8 KB chunks.
 */
package com.ralvebex.tech.ui.views.widget.citypick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled area database out of the assets.
 */
public class FileUtils {

    /**
     * Writes the whole stream to dir + fileName, creating dir if needed, and closes the stream.
     */
    public static File writeToFile(InputStream in, String dir, String fileName) throws IOException {
        // An existing folder is reused; if mkdirs fails, IOException is thrown before anything is
        // written.
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File file = new File(folder, fileName);
        // FileOutputStream truncates an existing file of the same name, so a second copy replaces
        // the first.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, and only the len bytes read into each
            // buffer are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
