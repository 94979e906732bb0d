/*
 * Shows a bottom-sheet dialog offering three coin packs and runs their purchase from selection to
 * server confirmation. The pack list comes from InitBean and is filtered by per-user SharedPrefs
 * flags, and its product ids go to GoogleBillingUtil. The query listener then attaches SkuDetails
 * and fills the three tiles. Tapping OK asks the server for an order id, then launches Google's
 * purchase flow. The purchase listener sends the purchase token back to the server, which is
 * polled every 3000 ms until it reports status 2 or the retries run out. On success the flags are
 * set and the list is rebuilt.
 */
package com.lanrolia.dried.module.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.billing.GoogleBillingUtil;
import com.lanrolia.dried.entity.CommodityBean;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.PayData;
import com.lanrolia.dried.entity.UserInfoData;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.FBAnalytics;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.library.fast.basis.BasisActivity;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityStateUtil;
import unnamed.ApiSubscriber;
import unnamed.CountdownTimer;
import unnamed.Logger;
import unnamed.Purchase;
import unnamed.SharedPrefsUtil;
import unnamed.SkuDetails;
import unnamed.ToastUtil;
import unnamed.UiThreadUtil;

/**
 * Activity whose state is shared across asynchronous callbacks: the billing listeners, the Rx
 * subscribers and the timer all read and write the fields data, orderId and index.
 */
@SuppressLint("NonConstantResourceId")
public class GoldDialogActivity extends BasisActivity {
    @BindView(R.id.gold_dialog_1)
    public View goldDialog1;
    @BindView(R.id.gold_dialog_title_1)
    public TextView goldDialogTitle1;
    @BindView(R.id.gold_dialog_title_hint_1)
    public TextView goldDialogTitleHint1;
    @BindView(R.id.gold_dialog_price_hint_1)
    public TextView goldDialogPriceHint1;
    @BindView(R.id.gold_dialog_price_1)
    public TextView goldDialogPrice1;
    @BindView(R.id.gold_dialog_2)
    public View goldDialog2;
    @BindView(R.id.gold_dialog_title_2)
    public TextView goldDialogTitle2;
    @BindView(R.id.gold_dialog_title_hint_2)
    public TextView goldDialogTitleHint2;
    @BindView(R.id.gold_dialog_price_hint_2)
    public TextView goldDialogPriceHint2;
    @BindView(R.id.gold_dialog_price_2)
    public TextView goldDialogPrice2;
    @BindView(R.id.gold_dialog_3)
    public View goldDialog3;
    @BindView(R.id.gold_dialog_title_3)
    public TextView goldDialogTitle3;
    @BindView(R.id.gold_dialog_title_hint_3)
    public TextView goldDialogTitleHint3;
    @BindView(R.id.gold_dialog_price_hint_3)
    public TextView goldDialogPriceHint3;
    @BindView(R.id.gold_dialog_price_3)
    public TextView goldDialogPrice3;

    /**
     * The list from InitBean is assigned without a copy, so the removals in getGold also change
     * the list held by InitBean.getInstance().
     */
    public List<CommodityBean> consumeBeans;
    /**
     * Currently selected pack, taken from a tile's tag or defaulting to the middle pack.
     * coinSuccess, coinFail and onPurchaseSuccess read it, so it must stay set while a purchase is
     * in flight.
     */
    public CommodityBean data;
    public String TAG = "PermissionsActivity";

    /**
     * Stays null if getGold returns early with fewer than three packs. toPay calls it without a
     * check, but data.skuDetails is only set by the query this object triggers.
     */
    public GoogleBillingUtil googleBillingUtil;
    public MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    public MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    public MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();

    /**
     * First purchase returned by Google; its token is what requestPayment submits.
     */
    public Purchase mPurchase;
    /**
     * Server order id from getPreOrder. It is set before the purchase flow starts, and both submit
     * and status polling reuse it.
     */
    public String orderId;

    /**
     * Becomes null if the launching intent has no "from_type" extra, because getStringExtra
     * returns null for a missing key.
     */
    public String coinsFrom = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_gold_dialog;
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.register(this);
    }

    /**
     * EventBus is enabled only while the activity is registered with ActivityLifecycleHelper,
     * which is from beforeSetContentView until loadData unregisters it.
     */
    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isRegist(this);
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The source is read first so the "show" stat event carries it before billing starts.
        parseIntentExtras();

        getGold();
    }

    private void getGold(){
        // Returns silently when the list is null or empty, leaving the dialog tiles unfilled.
        consumeBeans = InitBean.getInstance().buy_coin_window;
        if(null != consumeBeans && consumeBeans.size() > 0){
            /**
             * 新用户是否购买过
             */
            boolean coins = (boolean) SharedPrefsUtil.get(User.getInstance().getId() + "coins", false);

            // A user who has bought coins before loses every newcomer-only pack.
            if (coins) {
                for (int i = 0; i < consumeBeans.size(); i++) {
                    if (1 == consumeBeans.get(i).newcomer_exclusive) {
                        consumeBeans.remove(i);
                        // Stepping back after remove keeps the loop on the element that shifted
                        // into slot i. For example, with [A(new), B(new), C], A is removed, i
                        // returns to 0, then B is removed, and C stays.
                        i--;
                    }
                }
            }

            /**
             * 活动是否购买过
             */
            boolean coins_double = (boolean) SharedPrefsUtil.get(User.getInstance().getId() + "coins_double", false);
            // Once an activity pack has been bought, every pack flagged as activity is removed in
            // the same way.
            if (coins_double) {
                for (int i = 0; i < consumeBeans.size(); i++) {
                    if (1 == consumeBeans.get(i).activity) {
                        consumeBeans.remove(i);
                        i--;
                    }
                }
            }
            // Exactly three SKUs are queried, matching the three tiles; any packs after the third
            // are ignored.
            String[] mProductId = new String[3];

            if (consumeBeans.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    mProductId[i] = consumeBeans.get(i).product_id;
                }
            }else{
                // With two or fewer packs left, billing is never built, so no query runs and the
                // tiles stay empty.
                return;
            }
            // Building the util starts setup and the SKU query. Results come back only through the
            // three listener fields, so they must be set before build.
            googleBillingUtil = GoogleBillingUtil.getInstance()
                    .setUid(User.getInstance().getId())
                    .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                    .setOnQueryFinishedListener(mOnQueryFinishedListener)
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .setAppSKUS(mProductId)
                    .build(App.getContext());
        }
    }

    @OnClick({R.id.gold_dialog_1, R.id.gold_dialog_2, R.id.gold_dialog_3,
            R.id.gold_dialog_close, R.id.gold_dialog_ok})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.gold_dialog_1) {
            goldDialog1.setBackgroundResource(R.drawable.shape_gold_dialog_select_bg);
            goldDialog2.setBackgroundResource(R.drawable.shape_gold_dialog_item_bg);
            goldDialog3.setBackgroundResource(R.drawable.shape_gold_dialog_item_bg);

            goldDialogTitleHint1.setBackgroundResource(R.drawable.shape_gold_item_hint_bg);
            goldDialogTitleHint2.setBackgroundResource(R.color.white);
            goldDialogTitleHint3.setBackgroundResource(R.color.white);

            goldDialogTitleHint1.setTextColor(android.graphics.Color.WHITE);
            goldDialogTitleHint2.setTextColor(Color.parseColor("#333333"));
            goldDialogTitleHint3.setTextColor(Color.parseColor("#333333"));

            // The tag is set in onQuerySuccess only when the pack has SkuDetails. Before that, the
            // tag is null and so is data.
            data = (CommodityBean) goldDialog1.getTag();
        } else if (id == R.id.gold_dialog_2) {
            goldDialog1.setBackgroundResource(R.drawable.shape_gold_dialog_item_bg);
            goldDialog2.setBackgroundResource(R.drawable.shape_gold_dialog_select_bg);
            goldDialog3.setBackgroundResource(R.drawable.shape_gold_dialog_item_bg);

            goldDialogTitleHint1.setBackgroundResource(R.color.white);
            goldDialogTitleHint2.setBackgroundResource(R.drawable.shape_gold_item_hint_bg);
            goldDialogTitleHint3.setBackgroundResource(R.color.white);

            goldDialogTitleHint1.setTextColor(Color.parseColor("#333333"));
            goldDialogTitleHint2.setTextColor(android.graphics.Color.WHITE);
            goldDialogTitleHint3.setTextColor(Color.parseColor("#333333"));

            data = (CommodityBean) goldDialog2.getTag();
        } else if (id == R.id.gold_dialog_3) {
            goldDialog1.setBackgroundResource(R.drawable.shape_gold_dialog_item_bg);
            goldDialog2.setBackgroundResource(R.drawable.shape_gold_dialog_item_bg);
            goldDialog3.setBackgroundResource(R.drawable.shape_gold_dialog_select_bg);

            goldDialogTitleHint1.setBackgroundResource(R.color.white);
            goldDialogTitleHint2.setBackgroundResource(R.color.white);
            goldDialogTitleHint3.setBackgroundResource(R.drawable.shape_gold_item_hint_bg);

            goldDialogTitleHint1.setTextColor(Color.parseColor("#333333"));
            goldDialogTitleHint2.setTextColor(Color.parseColor("#333333"));
            goldDialogTitleHint3.setTextColor(android.graphics.Color.WHITE);

            data = (CommodityBean) goldDialog3.getTag();
        } else if (id == R.id.gold_dialog_close) {
            finish();
        } else if(id == R.id.gold_dialog_ok){
           // Nothing happens until SkuDetails exist, so tapping OK before the query succeeds is
           // ignored.
           if(null != data){

               if(null != data.skuDetails)
                   toPay(data.skuDetails, data.product_id);

           }else{
               // With no tile tapped, the middle pack (index 1) is bought by default. It is stored
               // in data so the later callbacks see it.
               if(null != consumeBeans && consumeBeans.size() > 2){
                   data = consumeBeans.get(1);
                   if(null != data){
                       if(null != data.skuDetails)
                           toPay(data.skuDetails, data.product_id);
                   }
               }
           }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero means no enter animation for the revealed screen; the dialog itself slides out with
        // bottom_out.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    private void toPay(SkuDetails skuDetails, String productId) {
        showLoadingDialog();
        // The server must create an order before Google is asked to charge, since the order id is
        // attached to the purchase.
        ApiRepository.getInstance().getPreOrder(productId, 101)
                .subscribe(new ApiSubscriber<PayData>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        UiThreadUtil.runOnUiThread(() -> ToastUtil.showTextRes(R.string.vip_pay_failed));
                    }

                    @Override
                    public void _onNext(PayData payData) {
                        dismissLoadingDialog();
                        // The dialog may have closed while the request was running; launching the
                        // purchase flow on a dead activity is skipped.
                        if (isFinishing() || isDestroyed()){
                            return;
                        }
                        // An invalid response dismisses the spinner with no message; only an empty
                        // order id shows the failure toast.
                        if (payData.dataIsValid()) {
                            orderId = payData.data.orderId;
                            if(!TextUtils.isEmpty(orderId)){

                                // The order id is handed to the billing util before the purchase
                                // flow starts, so the purchase it reports belongs to this server
                                // order.
                                googleBillingUtil.setOrderId(orderId);
                                googleBillingUtil.purchaseSubs(GoldDialogActivity.this, skuDetails);

                            }else{
                                UiThreadUtil.runOnUiThread(() -> ToastUtil.showTextRes(R.string.vip_pay_failed));
                            }
                        }
                    }
                });
    }

    /**
     * One status check. retryCount is the value of index when the call was made, and failure is
     * reported only once it is above 2, so the checks made with 0, 1 and 2 fail quietly.
     */
    private void queryOrderStatus(int retryCount) {
        ApiRepository.getInstance().getQueryOrderStatus(orderId)
                .subscribe(new ApiSubscriber<PayData>() {
                    @Override
                    public void onError(Throwable e) {
                        // A network error on an early attempt is ignored and left to the next
                        // timer tick.
                        if (retryCount > 2) {
                            coinFail();
                        }
                    }

                    @Override
                    public void _onNext(PayData payData) {
                        if (payData.dataIsValid()) {
                            // Status 2 is the value this class treats as a completed order, both
                            // here and in requestPayment.
                            if (payData.data.orderStatus == 2) {
                                // Setting index to 10, past the limit of 3, makes the next timer
                                // tick return without polling again.
                                index = 10;
                                dismissLoadingDialog();
                                coinSuccess();
                            } else if (retryCount > 2) {
                                coinFail();
                            }
                        } else if (retryCount > 2) {
                            coinFail();
                        }
                    }
                });
    }

    private void requestPayment(String purchaseToken) {
        showLoadingDialog();
        // Resets the poll counter so each purchase gets its own full set of status checks.
        index = 0;
        ApiRepository.getInstance().getSubmitOrder(orderId, purchaseToken)
                .subscribe(new ApiSubscriber<PayData>() {
                    @Override
                    public void onError(Throwable e) {
                        startQueryOrderStatus();
                    }

                    @Override
                    public void _onNext(PayData payData) {
                        if (payData.dataIsValid()) {
                            // If the submit reply already shows status 2, no polling is needed;
                            // any other reply or an error falls back to polling.
                            if (2 == payData.data.orderStatus) {
                                dismissLoadingDialog();

                                coinSuccess();
                            } else {
                                startQueryOrderStatus();
                            }
                        } else {
                            startQueryOrderStatus();
                        }
                    }
                });
    }

    /**
     * Poll counter shared by startQueryOrderStatus, queryOrderStatus and requestPayment; it is
     * only ever touched from their callbacks.
     */
    public int index = 0;

    /**
     * Each call queries right away and schedules its own next call. Starting from index 0, ticks
     * raise it through 1, 2, 3 and 4, so checks run with retryCount 0 to 4, which is five in
     * total, and the tick after that stops.
     */
    private void startQueryOrderStatus() {
        // Polls the order status again after 3000 ms, at most a few times
        CountdownTimer.getInstance()
                .delay(3000L)
                .subscribe(new ApiSubscriber<Long>() {
                    @Override
                    public void _onNext(Long aLong) {
                        // Stops the chain once the limit is passed, or once a success has pushed
                        // index to 10.
                        if (index > 3) {
                            return;
                        }
                        index++;
                        startQueryOrderStatus();
                    }
                });
        // The query runs immediately, not after the delay; the timer only spaces out the later
        // checks.
        queryOrderStatus(index);
    }

    private void coinSuccess() {
        // This flag makes getGold drop newcomer packs from now on for this user id.
        SharedPrefsUtil.put(User.getInstance().getId() + "coins", true);
        if (data.activity == 1) {
            SharedPrefsUtil.put(User.getInstance().getId() + "coins_double", true);
        }
        getUserInfo();

        StatHelper.onEvent("coins", new StatEntity("success", coinsFrom, "", data.product_id));
        ToastUtil.showText(getString(R.string.vip_pay_success));

        // Rebuilds the pack list and billing with the new flags. The tiles only refresh when the
        // new query succeeds and has three or more results.
        getGold();

        // data.amount is parsed as a number here, so it must be numeric text or parseDouble
        // throws.
        FBAnalytics.logPay("coins_success", Double.parseDouble(data.amount), data.product_id);
    }

    /**
     * Shared end of every failed server confirmation. It needs data to be set, because the stat
     * event reads its product id.
     */
    private void coinFail() {
        dismissLoadingDialog();

        FBAnalytics.logEvent("coins_fail");
        FBAnalytics.logEvent("coins_google_retrun_fail");

        StatHelper.onEvent("coins", new StatEntity("fail", coinsFrom, "", data.product_id));
        ToastUtil.showText(getString(R.string.vip_pay_failed));
    }

    /**
     * Refreshes the cached user after a purchase, presumably so the coin balance changes. Errors
     * are ignored, and invalid data leaves the saved user as it was.
     */
    private void getUserInfo() {
        ApiRepository.getInstance().getUserInFo().subscribe(new ApiSubscriber<UserInfoData>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void _onNext(UserInfoData userInfoData) {
                if (userInfoData.dataIsValid()) {
                    User.saveUserInfo(userInfoData.data);
                }
            }
        });
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The source string is only used to tag the stat events for showing, success and
            // failure.
            coinsFrom = intent.getStringExtra("from_type");
        }
        StatHelper.onEvent("coins", new StatEntity("show", coinsFrom));
    }

    /**
     * Turns Google's SKU details into the three tiles, matching them to consumeBeans by product
     * id.
     */
    public class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {
        private MyOnQueryFinishedListener() {}

        @Override
        public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList) {
            Logger.d(TAG, "onQuerySuccess skuType=" + itemType + " " + skuDetailsList.size());
            // Only in-app item results fill the tiles; results for other SKU types are dropped.
            if (!"inapp".equals(itemType)) {
                return;
            }
            // Three or more details are needed, one per tile; with fewer, only a debug line is
            // logged.
            if (skuDetailsList != null && skuDetailsList.size() > 2) {
                Logger.d(TAG, "onQuerySuccess size=" + skuDetailsList.size());

                // Each returned SKU is matched against the packs by product id. The pack's
                // skuDetails is what later lets toPay run for that pack.
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    for (int j = 0; j < skuDetailsList.size(); j++) {
                        if (skuDetailsList.get(i).getSku().equals(consumeBeans.get(j).product_id)) {
                            consumeBeans.get(j).skuDetails = skuDetailsList.get(i);
                        }
                    }
                }

                if (consumeBeans.size() > 2) {

                    // This local data shadows the selection field, so filling the tiles never
                    // changes the user's current choice.
                    CommodityBean data = consumeBeans.get(0);
                    if (data != null && data.skuDetails != null) {
                        goldDialog1.setTag(data);

                        SkuDetails skuDetails = data.skuDetails;
                        goldDialogTitle1.setText(String.valueOf(data.num));
                        if (!TextUtils.isEmpty(data.discount)) {
                            goldDialogPriceHint1.setVisibility(View.VISIBLE);
                            goldDialogPriceHint1.setText(data.discount);
                        } else {
                            // INVISIBLE rather than GONE keeps the tile's layout the same whether
                            // or not a discount exists.
                            goldDialogPriceHint1.setVisibility(View.INVISIBLE);
                        }



                        // The label shows newcomer packs first, then activity packs, which use
                        // their own description or a default hint.
                        if (1 == data.newcomer_exclusive) {
                            goldDialogTitleHint1.setVisibility(View.VISIBLE);
                            goldDialogTitleHint1.setText(App.getContext().getString(R.string.Newomer_promo));
                        } else if (1 == data.activity) {
                            goldDialogTitleHint1.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(data.description)) {
                                goldDialogTitleHint1.setText(data.description);
                            } else {
                                goldDialogTitleHint1.setText(App.getContext().getString(R.string.oferta_coin_hint));
                            }
                        } else {
                            // Only the first tile keeps its hint visible for plain packs, labelled
                            // as the popular choice; tiles 2 and 3 hide it instead.
                            goldDialogTitleHint1.setText(App.getContext().getString(R.string.most_popular));
                        }

                        if (!TextUtils.isEmpty(data.amount)) {
                            // The price comes from the server's amount with a fixed dollar sign,
                            // not from the SkuDetails price, and is left unchanged when the amount
                            // is empty.
                            goldDialogPrice1.setText("$" + data.amount);
                        }
                    }

                    data = consumeBeans.get(1);
                    if (data != null && data.skuDetails != null) {
                        goldDialog2.setTag(data);

                        SkuDetails skuDetails = data.skuDetails;
                        goldDialogTitle2.setText(String.valueOf(data.num));
                        if (!TextUtils.isEmpty(data.discount)) {
                            goldDialogPriceHint2.setVisibility(View.VISIBLE);
                            goldDialogPriceHint2.setText(data.discount);
                        } else {
                            goldDialogPriceHint2.setVisibility(View.INVISIBLE);
                        }

                        if (1 == data.newcomer_exclusive) {
                            goldDialogTitleHint2.setVisibility(View.VISIBLE);
                            goldDialogTitleHint2.setText(App.getContext().getString(R.string.Newomer_promo));
                        } else if (1 == data.activity) {
                            goldDialogTitleHint2.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(data.description)) {
                                goldDialogTitleHint2.setText(data.description);
                            } else {
                                goldDialogTitleHint2.setText(App.getContext().getString(R.string.oferta_coin_hint));
                            }
                        } else {
                            // A plain pack in tiles 2 and 3 shows no title hint at all.
                            goldDialogTitleHint2.setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(data.amount)) {
                            goldDialogPrice2.setText("$" + data.amount);
                        }
                    }

                    data = consumeBeans.get(2);
                    if (data != null && data.skuDetails != null) {
                        goldDialog3.setTag(data);

                        SkuDetails skuDetails = data.skuDetails;
                        goldDialogTitle3.setText(String.valueOf(data.num));
                        if (!TextUtils.isEmpty(data.discount)) {
                            goldDialogPriceHint3.setVisibility(View.VISIBLE);
                            goldDialogPriceHint3.setText(data.discount);
                        } else {
                            goldDialogPriceHint3.setVisibility(View.INVISIBLE);
                        }

                        if (1 == data.newcomer_exclusive) {
                            goldDialogTitleHint3.setVisibility(View.VISIBLE);
                            goldDialogTitleHint3.setText(App.getContext().getString(R.string.Newomer_promo));
                        } else if (1 == data.activity) {
                            goldDialogTitleHint3.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(data.description)) {
                                goldDialogTitleHint3.setText(data.description);
                            } else {
                                goldDialogTitleHint3.setText(App.getContext().getString(R.string.oferta_coin_hint));
                            }
                        } else {
                            goldDialogTitleHint3.setVisibility(View.INVISIBLE);
                        }
                        
                        
                        if (!TextUtils.isEmpty(data.amount)) {
                            goldDialogPrice3.setText("$" + data.amount);
                        }
                    }

                }

                StatHelper.onEvent("coins", new StatEntity("google_query_success"));
            } else {
                Logger.d(TAG, "onError");
            }

        }

        @Override
        public void onQueryError() {
            Logger.d(TAG, "onQueryError ");
            StatHelper.onEvent("coins", new StatEntity("google_query_error"));
            if (!ActivityStateUtil.isFinished(GoldDialogActivity.this)) {
                UiThreadUtil.runOnUiThread(() -> ToastUtil.showTextRes(R.string.vip_pay_error));
            }
        }

        @Override
        public void onQueryFail(int errorCode) {
            Logger.d(TAG, "onQueryFail " + errorCode);
            StatHelper.onEvent("coins", new StatEntity("google_query_fail"));
            if (!ActivityStateUtil.isFinished(GoldDialogActivity.this)) {
                String str = App.getContext().getResources().getString(R.string.vip_pay_error) + " " + errorCode;
                UiThreadUtil.runOnUiThread(() -> ToastUtil.showText(str));
            }
        }
    }

    /**
     * Links the Google purchase result to server confirmation; only onPurchaseSuccess continues
     * the flow.
     */
    public class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        private MyOnPurchaseFinishedListener() {}

        @Override
        public void onPurchaseShow() {

        }

        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            Logger.d(TAG, "onPurchaseSuccess " + (purchases != null ? purchases.size() : 0));
            FBAnalytics.logEvent("coins_popup_close");
            if (purchases != null && purchases.size() > 0) {
                // Only the first purchase is confirmed with the server; any others in the list are
                // not submitted.
                mPurchase = purchases.get(0);

                requestPayment(mPurchase.getPurchaseToken());

                StatHelper.onEvent("coins", new StatEntity("google_pay_success"));

                if (data.skuDetails != null && data != null) {
                    // The price for analytics comes from the server amount, which must be numeric
                    // text for BigDecimal and parseDouble. The currency code comes from the
                    // SkuDetails.
                    BigDecimal price = new BigDecimal(data.amount);
                    Currency currency1 = Currency.getInstance(data.skuDetails.getPriceCurrencyCode());
                    FBAnalytics.logPurchase(price, currency1);

                    FBAnalytics.logAddToCartEvent("" + mPurchase.getOrderId(), mPurchase.getSku(), "coins", data.skuDetails.getPriceCurrencyCode(), Double.parseDouble(data.amount));
                }
            } else {
                // An empty or null purchase list is logged only: no spinner is showing at this
                // point and no message is shown.
                FBAnalytics.logEvent("coins_google_fail");
            }
        }

        @Override
        public void onPurchaseError() {
            Logger.d(TAG, "onPurchaseError ");
            FBAnalytics.logEvent("coins_fail");
            FBAnalytics.logEvent("coins_popup_fail");
            FBAnalytics.logEvent("coins_google_fail");
            FBAnalytics.logEvent("pay_fail");
            StatHelper.onEvent("coins", new StatEntity("google_pay_error"));
            if (!ActivityStateUtil.isFinished(GoldDialogActivity.this)) {
                UiThreadUtil.runOnUiThread(() -> ToastUtil.showTextRes(R.string.vip_pay_error));
            }
        }

        /**
         * Only records stats and analytics; unlike onPurchaseError, it shows the user no toast.
         */
        @Override
        public void onPurchaseFail(int errorCode, String message) {
            StatHelper.onEvent("coins", new StatEntity("google_pay_fail"));
            Logger.d(TAG, "onPurchaseFail " + errorCode + " " + message);
            FBAnalytics.logEvent("coins_fail");
            FBAnalytics.logEvent("coins_google_fail");
            FBAnalytics.logEvent("coins_popup_close");
            FBAnalytics.logEvent("pay_fail");
        }
    }

    /**
     * Setup results are only logged on success. Failures are reported to the user only later, if
     * the query or purchase callbacks fail.
     */
    public class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {
        private MyOnStartSetupFinishedListener() {}

        @Override
        public void onSetupSuccess() {
            Logger.d(TAG, "onSetupSuccess");
        }

        @Override
        public void onSetupFail(int errorCode) {

        }

        @Override
        public void onSetupError() {

        }
    }
}
