package com.android.billingclient.api;

/**
 * Stand-in for Google Play billing's purchase (not the real library): the fields of a paid
 * purchase that the app reads.
 */
public class Purchase {
    private final String packageName;
    private final String sku;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    private final String signature;
    private final String developerPayload;

    /**
     * The billing library builds a Purchase from its JSON text and a signature; this constructor
     * takes each field directly.
     */
    public Purchase(String packageName, String sku, String purchaseToken, String orderId, long purchaseTime,
            String signature, String developerPayload) {
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
        this.developerPayload = developerPayload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
