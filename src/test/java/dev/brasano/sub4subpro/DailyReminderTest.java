package dev.brasano.sub4subpro;

import android.app.Notification;
import android.app.NotificationManager;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.service.DailyUpdateService;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: the daily reminder notifies within a minute of 10:00 and 17:00 only.
 * The service reads the time with java.util.Calendar, which Robolectric's SystemClock does not
 * move, so each start sets the local time by choosing the default time zone.
 */
public class DailyReminderTest extends AppHarness {
    private static final long DAY = 86_400_000L;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Starts the service as the system does at this local time; returns what it posted, or null. */
    private Notification startAt(int hour, int minute, int second) {
        long offset = ((hour * 60L + minute) * 60 + second) * 1000 - System.currentTimeMillis() % DAY;
        TimeZone.setDefault(new SimpleTimeZone((int) ((offset + DAY + DAY / 2) % DAY - DAY / 2), "test"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        Robolectric.buildService(DailyUpdateService.class).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    @Test
    public void notifiesWithinAMinuteOfTenAndFiveOnly() {
        assertNotNull(startAt(9, 59, 0));
        assertNull(startAt(9, 58, 59));
        assertNotNull(startAt(10, 1, 0));
        assertNull(startAt(10, 1, 1));
        assertNotNull(startAt(16, 59, 30));
        assertNull(startAt(17, 1, 1));
        assertNull(startAt(13, 30, 0));
    }

    @Test
    public void notificationOpensTheMainScreen() {
        for (int hour : new int[] {10, 17}) {
            Notification notification = startAt(hour, 0, 0);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
