/*
 * Uses the package manager to check that BootReceiver is the app's only receiver for
 * BOOT_COMPLETED and that AlarmReceiver is declared. It then sends both broadcasts and looks for
 * an "onReceive" log line under each receiver's tag.
 */
package dev.brasano.sub4subpro;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import dev.brasano.sub4subpro.receiver.AlarmReceiver;
import dev.brasano.sub4subpro.receiver.BootReceiver;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The boot and alarm receivers are registered and log what they receive.
 */
public class ReceiversTest extends AppHarness {
    private static boolean logged(String tag) {
        // True if any log entry under the tag has exactly the message onReceive.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals("onReceive"));
    }

    @Test
    public void bootAndAlarmReceiversAreRegisteredAndLog() throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        List<ResolveInfo> found = pm.queryBroadcastReceivers(boot, 0);
        // The intent is limited to the app's own package, so only the app's receivers are counted.
        assertEquals(1, found.size());
        assertEquals(BootReceiver.class.getName(), found.get(0).activityInfo.name);
        // getReceiverInfo throws NameNotFoundException when the receiver is not declared, and the
        // throws clause turns that into a test failure.
        pm.getReceiverInfo(new ComponentName(app, AlarmReceiver.class), 0);

        app.sendBroadcast(boot);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Lets the broadcasts be delivered before the logs are read.
        idle(100);
        assertTrue(logged("BootReceiver"));
        assertTrue(logged("AlarmReceiver"));
    }
}
