/*
 * Stand-in for the watch host library's control extension: the control's life-cycle calls,
 * and the intents that draw on the watch and reach the host app.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public abstract class ControlExtension {

    public static final String CONTROL_INTENT = "com.sonyericsson.extras.aef.control.";

    protected final Context mContext;
    protected final String mHostAppPackageName;
    /** Decodes resources at their own pixel size, whatever the phone's density. */
    protected final BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
        mBitmapOptions.inScaled = false;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onTouch(ControlTouchEvent event) {
    }

    public void onSwipe(int direction) {
    }

    /** Sends the bitmap as PNG bytes, to be drawn with its top left corner at x,y. */
    protected void showBitmap(Bitmap bitmap, int x, int y) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(CONTROL_INTENT + "DISPLAY_DATA");
        intent.putExtra("data", png.toByteArray());
        intent.putExtra("x_offset", x);
        intent.putExtra("y_offset", y);
        sendToHostApp(intent);
    }

    protected void clearDisplay() {
        sendToHostApp(new Intent(CONTROL_INTENT + "CLEAR_DISPLAY"));
    }

    protected void sendToHostApp(Intent intent) {
        intent.putExtra("aea_package_name", mContext.getPackageName());
        intent.setPackage(mHostAppPackageName);
        mContext.sendBroadcast(intent);
    }
}
