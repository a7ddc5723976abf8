/*
 * Tests the daily reminder in two parts. startAt moves the local clock to a chosen time by setting
 * the default time zone, clears posted notifications and runs the service once, so each call sees
 * only its own notification. One test probes the notify window around 10:00 and 17:00; the other
 * checks the two daily alarms the main screen sets and runs the service from the morning alarm's
 * intent.
 */
package dev.brasano.sub4subpro;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.service.DailyUpdateService;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen sets the daily alarms; the reminder notifies within a minute of 10:00
 * and 17:00 only.
 * The service reads the time with java.util.Calendar, which Robolectric's SystemClock does not
 * move, so each start sets the local time by choosing the default time zone.
 */
public class DailyReminderTest extends AppHarness {
    /**
     * Milliseconds in a day, 86,400,000.
     */
    private static final long DAY = 86_400_000L;
    /**
     * The zone in force when the test object is made, put back after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private Notification startAt(int hour, int minute, int second) {
        return startAt(hour, minute, second, null);
    }

    /** Starts the service as the system does at this local time; returns what it posted, or null. */
    private Notification startAt(int hour, int minute, int second, Intent intent) {
        // Gap from the current UTC time of day to the wanted one; for example, wanting 10:00 when
        // it is 15:00 UTC gives -18,000,000 ms, five hours behind.
        long offset = ((hour * 60L + minute) * 60 + second) * 1000 - System.currentTimeMillis() % DAY;
        // Maps the gap into [-12 h, +12 h) as a zone offset: -18,000,000 + 129,600,000 =
        // 111,600,000, which mod a day is 25,200,000, and minus 43,200,000 gives -18,000,000
        // again; a +22 h gap becomes -2 h.
        TimeZone.setDefault(new SimpleTimeZone((int) ((offset + DAY + DAY / 2) % DAY - DAY / 2), "test"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        // Creates the service with the given intent, or none, and delivers a single start.
        Robolectric.buildService(DailyUpdateService.class, intent).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    @Test
    public void notifiesWithinAMinuteOfTenAndFiveOnly() {
        // The window is a minute either side of the hour, inclusive: 9:59:00 and 10:01:00 notify,
        // but 9:58:59 and 10:01:01 do not.
        assertNotNull(startAt(9, 59, 0));
        assertNull(startAt(9, 58, 59));
        assertNotNull(startAt(10, 1, 0));
        assertNull(startAt(10, 1, 1));
        assertNotNull(startAt(16, 59, 30));
        assertNull(startAt(17, 1, 1));
        assertNull(startAt(13, 30, 0));
    }

    @Test
    public void mainScreenSetsTheDailyAlarmsAndTheMorningOneOpensTheMainScreen() {
        signIn(ALICE);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm morning = null;
        Set<Integer> hours = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
            assertTrue(ahead > 0 && ahead <= DAY);
            // Minutes, seconds and milliseconds must all be zero, so each alarm falls exactly on
            // the hour.
            assertEquals(0, at.get(Calendar.MINUTE) * 60_000 + at.get(Calendar.SECOND) * 1000 + at.get(Calendar.MILLISECOND));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            hours.add(at.get(Calendar.HOUR_OF_DAY));
            morning = at.get(Calendar.HOUR_OF_DAY) == 10 ? alarm : morning;
        }
        assertEquals(Set.of(10, 17), hours);

        // Firing the morning alarm must start DailyUpdateService; that intent is then delivered
        // with the clock at 10:00.
        alarms.fireAlarm(morning);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DailyUpdateService.class.getName(), started.getComponent().getClassName());
        Notification notification = startAt(10, 0, 0, started);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
