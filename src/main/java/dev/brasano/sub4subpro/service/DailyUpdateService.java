/*
 * Started service that logs each start and posts an open-app notification when a start falls
 * within a minute of 10:00 or 17:00 local time. It cannot be bound, and it sets no timer of its
 * own. Whatever starts it must do so near those two times, or no notification ever appears.
 */
package dev.brasano.sub4subpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateUtils;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.earncoin.MainActivity;

import java.util.Calendar;

import unnamed.EventLogger;
import unnamed.Utils;

public class DailyUpdateService extends Service {
    private static final String logTag = DailyUpdateService.class.getSimpleName();
    /**
     * Set on the first start and never cleared, so the log shows false only on the first start of
     * this service instance.
     */
    private boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EventLogger.logEvent(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventLogger.logEvent(logTag, "onStartCommand");
        EventLogger.logEvent(logTag, "isRunning " + running);
        running = true;
        showDailyNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    // Notifies when the current time is within one minute of 10:00 or 17:00
    private void showDailyNotification() {
        // Only hour, minute and second are reset, so both targets fall on today and keep the
        // current millisecond. For example, a start at 10:00:30 puts the 10:00:00 target inside
        // 9:59:30 to 10:01:30, so the notification is shown; a start at 10:02 shows nothing.
        Calendar calendar = Calendar.getInstance();
        Long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Long morningTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Long eveningTime = calendar.getTimeInMillis();
        if (morningTime >= (now - DateUtils.MINUTE_IN_MILLIS) && morningTime <= (now + DateUtils.MINUTE_IN_MILLIS)){
            Utils.showNotification(this, -1, getString(R.string.app_name), getString(R.string.noti_open_app_content), R.mipmap.ic_launcher, MainActivity.class);
        } else if (eveningTime >= (now - DateUtils.MINUTE_IN_MILLIS) && eveningTime <= (now + DateUtils.MINUTE_IN_MILLIS)){
            Utils.showNotification(this, -1, getString(R.string.app_name), getString(R.string.noti_open_app_content), R.mipmap.ic_launcher, MainActivity.class);
        }

    }
}
