/*
 * Stand-in for the watch host library's helpers that the extension calls.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;

public class ExtensionUtils {

    /** The android.resource:// URI of one of the context's resources. */
    public static String getUriString(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + resourceId;
    }

    /** Draws text at x,y with the paint, cut with an ellipsis to fit width. */
    public static void drawText(Canvas canvas, String text, float x, float y, TextPaint paint,
            int width) {
        CharSequence fitted = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
        canvas.drawText(fitted, 0, fitted.length(), x, y, paint);
    }
}
