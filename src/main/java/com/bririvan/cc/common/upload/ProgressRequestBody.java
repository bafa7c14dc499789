/*
 * Streams a file into the OkHttp sink in reads of up to 2048 bytes and flushes after each read, so
 * reported progress follows bytes handed onward. The media type is guessed from the file name.
 */
package com.bririvan.cc.common.upload;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file part that reports its progress to the listener while it is written.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 2048;

    private final File file;
    private final ProgressListener listener;

    public ProgressRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // An unknown extension falls back to the generic binary type.
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        Source source = Okio.source(file);
        try {
            long read;
            // Each read appends up to SEGMENT_SIZE bytes to the sink's buffer and returns -1 at
            // end of file.
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                written += read;
                sink.flush();
                if (listener != null) {
                    // If the reads of a 5000-byte file return 2048, 2048 and 904, progress is
                    // reported as 2048, 4096 and 5000, with done true only on the last.
                    listener.onProgress(written, total, written == total);
                }
            }
        } finally {
            // Closing in finally releases the file even when writing fails.
            source.close();
        }
    }
}
