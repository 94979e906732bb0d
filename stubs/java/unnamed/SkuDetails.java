package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for Play Billing's SkuDetails (billing library not served; the store is replaced by
 * {@link com.android.billingclient.StoreStandIn}): one product as the store lists it, read from
 * the store's JSON ({@code productId}, {@code type}, {@code price}, {@code price_currency_code}).
 * The app reads the product id as getSku/getProductId/c and the currency as
 * getPriceCurrencyCode/getCurrency/b.
 */
public class SkuDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String productId;
    private final String type;
    private final String price;
    private final String priceCurrencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        productId = object.getString("productId");
        type = object.getString("type");
        price = object.getString("price");
        priceCurrencyCode = object.getString("price_currency_code");
    }

    public String getSku() {
        return productId;
    }

    public String getProductId() {
        return productId;
    }

    public String c() {
        return productId;
    }

    /**
     * "subs" or "inapp".
     */
    public String getType() {
        return type;
    }

    /**
     * Formatted price, e.g. "$4.99".
     */
    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getCurrency() {
        return priceCurrencyCode;
    }

    public String b() {
        return priceCurrencyCode;
    }
}
