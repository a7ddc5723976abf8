package com.android.billingclient.api;

import android.app.Activity;

/**
 * Stand-in for Google Play billing (not the real library). A purchase answers unpaid; only a
 * test's own call to payNextPurchaseForTest makes the next purchase of that product answer paid,
 * with the purchase it gives.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static Purchase paidPurchase;

    public static void payNextPurchaseForTest(Purchase purchase) {
        paidPurchase = purchase;
    }

    public void launchBillingFlow(Activity activity, String sku, PurchasesUpdatedListener listener) {
        Purchase purchase = paidPurchase;
        paidPurchase = null;
        if (purchase != null && purchase.getSku().equals(sku)) {
            listener.onPurchasesUpdated(OK, purchase);
        } else {
            listener.onPurchasesUpdated(USER_CANCELED, null);
        }
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, Purchase purchase);
    }
}
