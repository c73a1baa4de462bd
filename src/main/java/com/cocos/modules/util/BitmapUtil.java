package com.cocos.modules.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Decodes the image at the Uri and writes it back over the same Uri as JPEG at quality 80.
     */
    public static void compressImageByUri(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri, "wt")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
