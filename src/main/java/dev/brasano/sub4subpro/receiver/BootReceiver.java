/*
 * Handles a broadcast by logging "onReceive" under the class's simple name. The context and intent
 * are never read.
 */
package dev.brasano.sub4subpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.EventLogger;

public class BootReceiver extends BroadcastReceiver{
    private static String logTag = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        EventLogger.logEvent(logTag, "onReceive");
    }
}
