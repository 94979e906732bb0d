package unnamed;

/**
 * Stand-in for Play Billing's Purchase (billing library not served; the store is replaced by
 * {@link com.android.billingclient.StoreStandIn}): one paid purchase with the store's purchase
 * token and the app's order id. The app reads the token as getPurchaseToken/d, the order id as
 * getOrderId/c and the product id as getSku/f/getProductName.
 */
public class Purchase {

    private final String orderId;
    private final String purchaseToken;
    private final String sku;

    public Purchase(String orderId, String purchaseToken, String sku) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String d() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String c() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String f() {
        return sku;
    }

    public String getProductName() {
        return sku;
    }
}
