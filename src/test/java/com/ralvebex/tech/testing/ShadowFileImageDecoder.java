/*
 * Decodes a file-descriptor source by wrapping the descriptor in a FileInputStream and passing it
 * to the inherited stream decoder. The Picker chooses this shadow under legacy graphics and
 * ShadowNativeImageDecoder under native graphics.
 */
package com.ralvebex.tech.testing;

import android.graphics.ImageDecoder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Test host set-up: lets ImageDecoder decode an image file (as MediaStore does when the app puts a
 * picture in the gallery), which Robolectric's legacy graphics leave out: the file is decoded as
 * the stream it is. Native graphics keep their own decoder.
 */
@Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.P, isInAndroidSdk = false,
        shadowPicker = ShadowFileImageDecoder.Picker.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        // length and preferAnimation are not used: the whole stream is read through the 8192-byte
        // buffer, which serves only as scratch space for the reads.
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }
}
