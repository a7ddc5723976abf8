/*
 * Static helpers shared across the screens: converting server campaigns into list items, checking
 * connectivity, building alert dialogs and notifications, formatting sizes, dates and numbers, and
 * recognising YouTube video and channel URLs with two precompiled patterns. The three dialog
 * helpers all go through showMessage, which shows a dialog with a single OK button.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dev.brasano.sub4subpro.R;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Matches a watch URL whose v parameter may follow other parameters, or a youtu.be short link,
     * and captures an 11-character id of letters, digits, underscores and hyphens. For example,
     * youtube.com/watch?list=x&v=abcdefghijk captures abcdefghijk. It is searched anywhere in the
     * text, so the scheme and www are optional, and a longer id still matches on its first 11
     * characters.
     */
    private static final Pattern VIDEO_URL = Pattern.compile("(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([\\w-]{11})");
    /**
     * Matches a /channel/ or /user/ path with a non-empty name that runs up to the next slash,
     * question mark or hash; other channel URL forms do not match.
     */
    private static final Pattern CHANNEL_URL = Pattern.compile("youtube\\.com/(?:channel|user)/[^/?#]+");

    /**
     * Wraps each server Campaign in a CampaignItem, keeping the order; an empty list gives an
     * empty list.
     */
    public static List<CampaignItem> toItems(List<Campaign> campaigns) {
        List<CampaignItem> items = new ArrayList<>();
        for (Campaign campaign : campaigns) {
            items.add(new CampaignItem(campaign));
        }
        return items;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network gives null; a network that exists but is not connected also counts as
        // unavailable.
        return (networkInfo != null && networkInfo.isConnected());
    }

    static void showMessage(Activity activity, String title, String message) {
        // The OK button has a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Told when YouTube refuses a subscription because the user made too many lately.
     */
    public static void showLimitDialog(Activity activity) {
        showMessage(activity, activity.getString(R.string.information), activity.getString(R.string.subscribe_limit));
    }

    public static void showSuccessDialog(Activity activity, String title, String content, String coinValue) {
        // The coin value is shown on its own line below the content.
        showMessage(activity, title, content + "\n" + coinValue);
    }

    /**
     * Posts a notification that opens the given activity when tapped.
     */
    public static void showNotification(Context context, int id, String title, String content, int icon, Class<?> activity) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The package name serves as the channel id; creating a channel whose id already exists
        // adds no new channel, so each call reuses the same one.
        String channelId = context.getPackageName();
        manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification built here share one
        // PendingIntent, so the latest target activity replaces the previous one.
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, activity),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(icon).setContentTitle(title).setContentText(content)
                .setContentIntent(intent).setAutoCancel(true).build();
        // Posting again with the same id replaces that notification instead of adding a second
        // one.
        manager.notify(id, notification);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel rather than truncating: 15 dp at density 1.5 is 22.5, which
        // gives 23 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String formatDate(long millis) {
        // A new formatter is made on each call because SimpleDateFormat instances must not be
        // shared between threads; it uses the device's default time zone and locale.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isYoutubeUrl(String url) {
        // Only video links count, so a channel URL returns false here.
        return VIDEO_URL.matcher(url).find();
    }

    public static String extractVideoId(String url) {
        Matcher matcher = VIDEO_URL.matcher(url);
        // Returns the id from the first match, or null when the text holds no video link.
        return matcher.find() ? matcher.group(1) : null;
    }

    public static boolean isChannelUrl(String url) {
        return CHANNEL_URL.matcher(url).find();
    }

    public static boolean isNumeric(String text) {
        // True only for one or more digits 0 to 9, so "0042" is true while empty text, signs,
        // spaces and decimal points give false.
        return text.matches("\\d+");
    }

    public static String formatNumber(BigInteger number) {
        // Groups digits for the default locale; for example, 1234567 becomes 1,234,567 in an
        // English locale.
        return NumberFormat.getIntegerInstance().format(number);
    }
}
