// Replaces uCrop's crop screen (com.yalantis:ucrop), which no registry here serves. It asks the
// user nothing: it cuts the largest centred area of the asked ratio from the source image, scales
// it down to fit the asked maximum size, writes it to the destination and returns its Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 1) / intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 1);
            int width = source.getWidth();
            int height = source.getHeight();
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            float scale = Math.min(1f, Math.min(intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, width) / (float) width,
                    intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, height) / (float) height));
            Bitmap result = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            try (OutputStream out = getContentResolver().openOutputStream(output, "wt")) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            // An unreadable source ends the screen as cancelled, with no output.
            e.printStackTrace();
        }
        finish();
    }
}
