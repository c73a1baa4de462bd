// Replaces uCrop (com.yalantis:ucrop), which no registry here serves: a small crop of its own,
// with only the members that CommonPlugin calls. UCropActivity does the cropping.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    // Distinct from CommonPlugin's other request codes (Constant's OPEN_ and CAN_ codes).
    public static final int REQUEST_CROP = 0x0200;

    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OUTPUT_URI";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.ASPECT_Y";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MAX_WIDTH";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MAX_HEIGHT";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.setData(source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_WIDTH, width);
        cropIntent.putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
