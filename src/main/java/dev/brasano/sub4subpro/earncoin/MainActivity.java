/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, so
 * each tab keeps its state once added. The tab buttons, the fragments and currentTab share one
 * index order. On creation it wires the subscribe and buy fragments back to this activity and
 * picks the first tab from the launch intent. Until a saved flag says so, it also sends the user's
 * own channel to the server, and it schedules the daily reminders. The coin label is refreshed on
 * resume, after a paid purchase, and whenever the subscribe tab reports a new balance.
 */
package dev.brasano.sub4subpro.earncoin;

import android.app.AlarmManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;
import dev.brasano.sub4subpro.blacklist.BlackListActivity;
import dev.brasano.sub4subpro.coin.BuyCoinFragment;
import dev.brasano.sub4subpro.myaccount.CampaignFragment;
import dev.brasano.sub4subpro.service.DailyUpdateService;
import dev.brasano.sub4subpro.term.AppRules;
import dev.brasano.sub4subpro.term.FAQActivity;

import java.util.Calendar;

import unnamed.ActivityBase;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ApiResponse;
import unnamed.BaseFragment;
import unnamed.CoinItem;
import unnamed.EarnSubFragment;
import unnamed.EventLogger;
import unnamed.PageTokens;
import unnamed.PointResponse;
import unnamed.PrefsHelper;
import unnamed.PurchaseInfo;
import unnamed.TaskCallback;
import unnamed.VideoFragment;
import unnamed.YouTubeChannel;
import unnamed.YouTubeClient;

/**
 * The main screen: the user's coins and four tabs (subscribe, watch, campaigns, buy coins); the
 * menu opens the blacklist, the FAQ and the rules.
 */
public class MainActivity extends ActivityBase implements View.OnClickListener,
        EarnSubFragment.PointListener, BuyCoinFragment.OnCoinSelectedListener {
    /**
     * Indexed by the menu item ids 0, 1 and 2 given in onCreateOptionsMenu, so the order here must
     * match the order of those items.
     */
    private static final Class<?>[] MENU_SCREENS = {BlackListActivity.class, FAQActivity.class, AppRules.class};
    /**
     * Entry i is the button for tabs[i]; showTab and onClick rely on both arrays having the same
     * length and order.
     */
    private final int[] tabIds = {R.id.tabSub, R.id.tabView, R.id.tabCampaign, R.id.tabBuy};
    /**
     * The fragments are created once with the activity and reused; positions 0 and 3 are cast to
     * their concrete classes in onCreate, so those slots are fixed.
     */
    private final BaseFragment[] tabs = {new EarnSubFragment(), new VideoFragment(), new CampaignFragment(),
            new BuyCoinFragment()};
    /**
     * Index of the visible tab, starting at 0 and set only by showTab; onResume uses it to reload
     * only that tab.
     */
    private int currentTab;
    private TextView tvCoin;

    /**
     * Sends the user's own channel to the server once, so that subscriptions can name it.
     */
    private final TaskCallback<YouTubeChannel> ownChannelCallback = new TaskCallback<YouTubeChannel>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(Exception e) {
            // A failed fetch only logs, and the saved flag stays unset, so the next onCreate tries
            // again.
            EventLogger.logError(logTag, "fetchChannel: " + e.getMessage());
        }

        @Override
        public void onSuccess(final YouTubeChannel channel, PageTokens tokens) {
            ApiManager.updateUserInfo(channel.channelId, channel.channelName, channel.thumbUrl, new ApiCallback<ApiResponse>() {
                @Override
                public void onError(String message, int errorCode) {
                    EventLogger.logError(logTag, "updateUserInfo: " + message);
                }

                @Override
                public void onSuccess(ApiResponse response) {
                    // The channel details and the flag "1" are saved only after the server accepts
                    // the update, so a failed update is retried on the next launch. The id fetched
                    // here replaces the one that was read from pref_channel_id.
                    PrefsHelper.savePref("pref_channel_id", channel.channelId);
                    PrefsHelper.savePref("pref_channel_name", channel.channelName);
                    PrefsHelper.savePref("pref_thumb_url", channel.thumbUrl);
                    PrefsHelper.savePref("pref_app_user_is_updated", "1");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        tvCoin = (TextView) findViewById(R.id.coin);
        ((EarnSubFragment) tabs[0]).setPointListener(this);
        ((BuyCoinFragment) tabs[3]).setListener(this);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // A launch carrying intent_key_is_success as true opens the campaigns tab (index 2); any
        // other launch opens the subscribe tab (index 0).
        showTab(getIntent().getBooleanExtra("intent_key_is_success", false) ? 2 : 0);
        // A missing key reads as null, which does not equal "1", so a first launch always fetches
        // the channel.
        if (!"1".equals(PrefsHelper.getPref("pref_app_user_is_updated"))) {
            YouTubeClient.getInstance(SubExApplication.getCredential())
                    .fetchChannel(PrefsHelper.getPref("pref_channel_id"), ownChannelCallback);
        }
        setDailyReminders();
    }

    /**
     * Starts the daily reminder service at the next 10:00 and 17:00 and then every day; setting
     * them again replaces them.
     */
    private void setDailyReminders() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The hour doubles as the PendingIntent request code, so the 10:00 and 17:00 alarms get
        // two distinct PendingIntents and the second does not overwrite the first.
        for (int hour : new int[] {10, 17}) {
            Calendar time = Calendar.getInstance();
            long now = time.getTimeInMillis();
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, 0);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            // An hour that has already passed, or that equals this exact millisecond, starts
            // tomorrow instead. For example, at 12:30 the 10:00 alarm first fires tomorrow and the
            // 17:00 alarm fires today.
            if (time.getTimeInMillis() <= now) {
                time.add(Calendar.DAY_OF_MONTH, 1);
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    PendingIntent.getService(this, hour, new Intent(this, DailyUpdateService.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * The one main screen comes back after a new campaign: it shows the campaigns tab, refreshed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("intent_key_is_success", false)) {
            // refresh is called only on a fragment that is already attached; a tab that was never
            // added is added by showTab below instead.
            if (tabs[2].isAdded()) {
                ((CampaignFragment) tabs[2]).refresh();
            }
            showTab(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the balance that the other screens save to pref_user_point, so coins earned there
        // appear on return; it may be null when nothing has been saved yet.
        onPointChanged(PrefsHelper.getPref("pref_user_point"));
        // Only the visible tab reloads; hidden tabs keep their state until a click shows them.
        tabs[currentTab].onResumeLoad();
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // The visible tab's button is disabled, so it cannot be pressed again, and all the
            // other buttons are enabled.
            findViewById(tabIds[i]).setEnabled(i != index);
            // A first show adds the fragment to the container, a later show unhides it, and every
            // other tab that is already added is hidden; tabs never added are left alone.
            if (i == index && !tabs[i].isAdded()) {
                transaction.add(R.id.fragment_container, tabs[i]);
            } else if (i == index) {
                transaction.show(tabs[i]);
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
        }
        // commitNow applies the transaction at once, so isAdded is already true for the next call,
        // which the check in onNewIntent depends on.
        transaction.commitNow();
        currentTab = index;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabIds.length; i++) {
            // Because the visible tab's button is disabled, a click always comes from another tab;
            // the newly shown tab is then reloaded the same way onResume reloads the current one.
            if (tabIds[i] == view.getId()) {
                showTab(i);
                tabs[i].onResumeLoad();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 0 to 2 double as indexes into MENU_SCREENS.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.Blacklist);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.faq);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.rules);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is used directly as the array index; the three items added above have ids 0,
        // 1 and 2.
        startActivity(new Intent(this, MENU_SCREENS[item.getItemId()]));
        return true;
    }

    @Override
    public void onPointChanged(String point) {
        // The point text is the format argument of the coins string.
        tvCoin.setText(getString(R.string.coins, point));
    }

    /**
     * A chosen pack goes to billing; a paid purchase is sent to the server, which adds the coins.
     */
    @Override
    public void onCoinSelected(final CoinItem coin) {
        new BillingClient().launchBillingFlow(this, coin.itemId, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, Purchase purchase) {
                // Any result other than OK, a cancelled purchase included, only shows the unpaid
                // message, and nothing is sent to the server.
                if (responseCode != BillingClient.OK) {
                    showToastRes(R.string.purchase_unpaid);
                    return;
                }
                // Every purchase field goes to the server as text; the purchase time is converted
                // with String.valueOf.
                PurchaseInfo info = new PurchaseInfo(purchase.getPackageName(), purchase.getSku(),
                        purchase.getPurchaseToken(), purchase.getOrderId(), String.valueOf(purchase.getPurchaseTime()),
                        purchase.getSignature(), purchase.getDeveloperPayload());
                // The server replies with the new total, which is saved and shown as is; the
                // balance is never computed locally.
                ApiManager.buyCoinItem(PrefsHelper.getPref("pref_user_email"), coin.itemId, info, new ApiCallback<PointResponse>() {
                    @Override
                    public void onError(String message, int errorCode) {
                        // On error the server's message is shown unchanged, and the saved balance
                        // stays as it was.
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(PointResponse response) {
                        PrefsHelper.savePref("pref_user_point", response.point);
                        onPointChanged(response.point);
                    }
                });
            }
        });
    }
}
