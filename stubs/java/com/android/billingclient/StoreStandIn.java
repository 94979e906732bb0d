package com.android.billingclient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Purchase;
import unnamed.SkuDetails;

/**
 * Stand-in for the Google Play store behind Play Billing (billing library not served; the store is
 * a service). It knows a price table of products: by default the products of the backend
 * replacement's seed ({@code backend/seed.json} on the class path, {@code config.products}:
 * "consume" as "inapp", "subscription" as "subs", {@code product_id} and {@code amount} in USD),
 * plus whatever {@link #setPrice} adds. Every purchase is answered UNPAID (the user cancels,
 * {@link #USER_CANCELED}); only a test can make purchases paid, through {@link #paid}, which
 * nothing outside the tests' helper in this package sets. A paid purchase gets the
 * purchase token {@code ptk-<orderId>-<random>}; the store keeps a receipt per token, which the
 * backend replacement checks with {@link #findReceipt}.
 */
public final class StoreStandIn {

    public static final String SUBS = "subs";
    public static final String INAPP = "inapp";

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    private static final String SEED = "backend/seed.json";

    private static final Map<String, Product> PRODUCTS = new HashMap<>();
    private static boolean seedLoaded;
    /** Whether purchases are paid; false here, set only by the tests' helper in this package. */
    static volatile boolean paid;
    private static final Map<String, Receipt> RECEIPTS = new ConcurrentHashMap<>();

    private StoreStandIn() {
    }

    /**
     * Adds or replaces a product in the price table, e.g. ("coin_600", "inapp", "4.99", "USD").
     */
    public static synchronized void setPrice(String sku, String type, String amount, String currencyCode) {
        loadSeed();
        PRODUCTS.put(sku, new Product(sku, type, amount, currencyCode));
    }

    /**
     * Details of the products of this type among the given ids, in the order asked; ids the store
     * does not sell under this type are left out.
     */
    public static synchronized List<SkuDetails> querySkuDetails(String type, List<String> skus) {
        loadSeed();
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            Product product = PRODUCTS.get(sku);
            if (product != null && product.type.equals(type)) {
                list.add(product.toSkuDetails());
            }
        }
        return list;
    }

    /**
     * Runs the purchase of one product for the app's order id and user id.
     */
    public static Result purchase(SkuDetails details, String orderId, String uid) {
        Product product;
        synchronized (StoreStandIn.class) {
            loadSeed();
            product = details == null ? null : PRODUCTS.get(details.getSku());
        }
        if (product == null) {
            return new Result(ITEM_UNAVAILABLE, "Item unavailable", null);
        }
        if (!paid) {
            return new Result(USER_CANCELED, "User canceled the purchase", null);
        }
        String token = "ptk-" + orderId + "-" + UUID.randomUUID().toString().replace("-", "");
        RECEIPTS.put(token, new Receipt(token, orderId, uid, product.sku, product.type, product.amount,
                product.currencyCode, System.currentTimeMillis()));
        return new Result(OK, "", new Purchase(orderId, token, product.sku));
    }

    /**
     * The receipt of a paid purchase, or null for a token the store never issued.
     */
    public static Receipt findReceipt(String purchaseToken) {
        return purchaseToken == null ? null : RECEIPTS.get(purchaseToken);
    }

    private static void loadSeed() {
        if (seedLoaded) {
            return;
        }
        seedLoaded = true;
        InputStream in = StoreStandIn.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject products = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("config").getAsJsonObject("products");
            loadProducts(products.getAsJsonArray("consume"), INAPP);
            loadProducts(products.getAsJsonArray("subscription"), SUBS);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the store's price table from " + SEED, e);
        }
    }

    private static void loadProducts(JsonArray array, String type) {
        if (array == null) {
            return;
        }
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            String sku = item.get("product_id").getAsString();
            PRODUCTS.put(sku, new Product(sku, type, item.get("amount").getAsString(), "USD"));
        }
    }

    private static final class Product {
        final String sku;
        final String type;
        final String amount;
        final String currencyCode;

        Product(String sku, String type, String amount, String currencyCode) {
            this.sku = sku;
            this.type = type;
            this.amount = amount;
            this.currencyCode = currencyCode;
        }

        SkuDetails toSkuDetails() {
            try {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", type);
                json.put("price", Currency.getInstance(currencyCode).getSymbol(Locale.US) + amount);
                json.put("price_currency_code", currencyCode);
                return new SkuDetails(json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Outcome of one purchase: the response code ({@link #OK}, {@link #USER_CANCELED},
     * {@link #ITEM_UNAVAILABLE}), a message, and the purchase when paid.
     */
    public static final class Result {
        public final int responseCode;
        public final String debugMessage;
        public final Purchase purchase;

        Result(int responseCode, String debugMessage, Purchase purchase) {
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
            this.purchase = purchase;
        }
    }

    /**
     * What the store recorded for one paid purchase.
     */
    public static final class Receipt {
        public final String purchaseToken;
        public final String orderId;
        public final String uid;
        public final String sku;
        public final String type;
        public final String amount;
        public final String currencyCode;
        public final long purchaseTime;

        Receipt(String purchaseToken, String orderId, String uid, String sku, String type,
                String amount, String currencyCode, long purchaseTime) {
            this.purchaseToken = purchaseToken;
            this.orderId = orderId;
            this.uid = uid;
            this.sku = sku;
            this.type = type;
            this.amount = amount;
            this.currencyCode = currencyCode;
            this.purchaseTime = purchaseTime;
        }
    }
}
