/*
 * Holds one purchase's fields exactly as the constructor receives them, with no parsing or checks.
 * Each getter returns "" in place of null, while toString prints the raw fields. So with a null
 * sku, getSku returns "" but toString shows "sku : null".
 */
package unnamed;

public class PurchaseInfo {
    String packageName;
    String sku;
    String token;
    String orderId;
    String purchaseTime;
    String signature;
    String payload;

    /**
     * Takes all seven values as strings, purchaseTime included, and any of them may be null.
     */
    public PurchaseInfo(String packageName, String sku, String token, String orderId,
                        String purchaseTime, String signature, String payload) {
        this.packageName = packageName;
        this.sku = sku;
        this.token = token;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
        this.payload = payload;
    }

    public String getPackageName() {
        return (packageName == null) ? "" : packageName;
    }

    public String getSku() {
        return (sku == null) ? "" : sku;
    }

    public String getToken() {
        return (token == null) ? "" : token;
    }

    public String getOrderId() {
        return (orderId == null) ? "" : orderId;
    }

    public String getPurchaseTime() {
        return (purchaseTime == null) ? "" : purchaseTime;
    }

    public String getSignature() {
        return (signature == null) ? "" : signature;
    }

    public String getPayload() {
        return (payload == null) ? "" : payload;
    }

    @Override
    public String toString (){
        return "PurchaseInfo : "+ " packageName : "+packageName+" sku : "+sku+" "+" token : "+token
                +" orderID : "+orderId+" purchaseTime : "+purchaseTime+" signature : "+signature
                +" payload : "+payload;
    }
}
