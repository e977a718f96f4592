/*
 * Forwards each received broadcast to SwipeExtensionService by re-addressing the same intent, so
 * the service gets its original action and extras.
 */
package com.zenvidex.sw2.swipegame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExtensionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Util.logDebug("onReceive: " + intent.getAction());
        // Setting the class makes the intent explicit but keeps its action, which the service can
        // branch on.
        intent.setClass(context, SwipeExtensionService.class);
        context.startService(intent);
    }

}
