package com.lanrolia.dried.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.StoreStandIn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.Purchase;
import unnamed.SkuDetails;

/**
 * Google Play billing shared by the VIP and coin screens. build connects to the store and queries
 * the details of the subscription SKUs ("subs") and in-app SKUs ("inapp") by product id;
 * purchaseSubs runs the purchase flow for either kind, tied to the server order set with
 * setOrderId. It is one instance for the whole app: each screen sets its own listeners and SKUs
 * before build, and clears the listeners when it goes. Every answer reaches the listeners on the
 * main thread, after the call that asked for it has returned.
 */
public class GoogleBillingUtil {

    private static final String TYPE_SUBS = StoreStandIn.SUBS;
    private static final String TYPE_INAPP = StoreStandIn.INAPP;

    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();

    private String uid;
    private String orderId;
    private String[] subsSkus = new String[0];
    private String[] appSkus = new String[0];
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;

    private GoogleBillingUtil() {
    }

    public static GoogleBillingUtil getInstance() {
        return INSTANCE;
    }

    public GoogleBillingUtil setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        subsSkus = skus != null ? skus : new String[0];
        return this;
    }

    public GoogleBillingUtil setAppSKUS(String[] skus) {
        appSkus = skus != null ? skus : new String[0];
        return this;
    }

    /**
     * The server order the next purchase belongs to.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Connects to the store, then queries the in-app and subscription SKUs that are set.
     */
    public GoogleBillingUtil build(Context context) {
        final List<String> inapp = Arrays.asList(appSkus.clone());
        final List<String> subs = Arrays.asList(subsSkus.clone());
        post(new Runnable() {
            @Override
            public void run() {
                if (onStartSetupFinishedListener != null) {
                    onStartSetupFinishedListener.onSetupSuccess();
                }
                queryInventory(TYPE_INAPP, inapp);
                queryInventory(TYPE_SUBS, subs);
            }
        });
        return this;
    }

    private void queryInventory(String skuType, List<String> skus) {
        if (skus.isEmpty()) {
            return;
        }
        List<SkuDetails> details = StoreStandIn.querySkuDetails(skuType, skus);
        if (onQueryFinishedListener != null) {
            onQueryFinishedListener.onQuerySuccess(skuType, details);
        }
    }

    /**
     * Buys the product (a subscription or in-app product alike) for the order set with setOrderId.
     */
    public void purchaseSubs(Activity activity, final SkuDetails skuDetails) {
        final String purchaseOrderId = orderId;
        final String purchaseUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (onPurchaseFinishedListener != null) {
                    onPurchaseFinishedListener.onPurchaseShow();
                }
                StoreStandIn.Result result = StoreStandIn.purchase(skuDetails, purchaseOrderId, purchaseUid);
                if (onPurchaseFinishedListener == null) {
                    return;
                }
                if (result.responseCode == StoreStandIn.OK) {
                    onPurchaseFinishedListener.onPurchaseSuccess(Collections.singletonList(result.purchase));
                } else {
                    onPurchaseFinishedListener.onPurchaseFail(result.responseCode, result.debugMessage);
                }
            }
        });
    }

    /**
     * Drops all three listeners; answers still on their way go nowhere.
     */
    public void cleanListener() {
        onPurchaseFinishedListener = null;
        onQueryFinishedListener = null;
        onStartSetupFinishedListener = null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> list);

        void onPurchaseShow();

        void onPurchaseError();

        void onPurchaseFail(int responseCode, String message);
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);

        void onQueryError();

        void onQueryFail(int responseCode);
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupError();

        void onSetupFail(int responseCode);
    }
}
