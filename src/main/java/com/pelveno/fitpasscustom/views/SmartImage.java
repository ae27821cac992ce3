/*
 * Produces a Bitmap when given a Context.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    Bitmap getBitmap(Context context);
}
