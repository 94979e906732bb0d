/*
 * Shows the user's coin balance and a two-column grid of coin packs, and runs the purchase flow
 * for them. getGold filters the pack list held by InitBean and passes its product ids to
 * GoogleBillingUtil. The query listener then attaches SkuDetails to the matching packs and fills
 * the adapter. A click creates a server pre-order, stores orderId, skuDetails and data, and
 * launches billing. The purchase listener submits the order through requestPayment, which falls
 * back to polling the order status. coinSuccess or coinFail ends the flow, and on success the
 * balance and the pack list are refreshed.
 */
package com.lanrolia.dried.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aries.ui.view.title.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.PayGoldAdapter;
import com.lanrolia.dried.billing.GoogleBillingUtil;
import com.lanrolia.dried.entity.CommodityBean;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.PayData;
import com.lanrolia.dried.entity.UserInfo;
import com.lanrolia.dried.entity.UserInfoData;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.FBAnalytics;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.SingleClickUtil;
import com.lanrolia.library.fast.module.activity.FastRefreshLoadActivity;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import unnamed.ActivityStateUtil;
import unnamed.ApiSubscriber;
import unnamed.CountdownTimer;
import unnamed.Logger;
import unnamed.Purchase;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SharedPrefsUtil;
import unnamed.SkuDetails;
import unnamed.ToastUtil;
import unnamed.UiThreadUtil;

public class GoldActivity extends FastRefreshLoadActivity<CommodityBean> {
    public static final String TAG = "GoldActivity";
    @BindView(R.id.gold_num)
    public TextView gold_num;
    public GoogleBillingUtil googleBillingUtil;
    public PayGoldAdapter goldAdapter;
    /**
     * The three listeners are created once per activity, registered with the billing util in
     * getGold, and detached in onDestroy.
     */
    public MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    public MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    public MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();
    /**
     * skuDetails and data are set by onItemClicked and read later by the purchase callback and by
     * coinSuccess/coinFail, so they always describe the last clicked pack.
     */
    public SkuDetails skuDetails;
    public Purchase mPurchase;
    public CommodityBean data;
    /**
     * Poll counter for startQueryOrderStatus. requestPayment resets it to 0, and a paid status
     * sets it to 10 to stop further polling.
     */
    public int index;
    /**
     * Source tag read from the intent extra "from_type" and attached to the stat events. It
     * becomes null when the intent lacks that extra.
     */
    public String coinsFrom = "";
    /**
     * Server order id returned by getPreOrder. requestPayment and queryOrderStatus reuse it.
     */
    public String orderId;
    /**
     * This is the same list object as InitBean's products.consume, so removals in getGold also
     * change the shared InitBean list.
     */
    public List<CommodityBean> consumeBeans;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public BaseQuickAdapter<CommodityBean, BaseViewHolder> getAdapter() {
        goldAdapter = new PayGoldAdapter();
        return goldAdapter;
    }

    @Override
    public boolean isRefreshEnable() {
        // Pull-to-refresh and load-more are both off, and the grid is filled only by
        // onQuerySuccess.
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_gold_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        parseIntentExtras();
        // Shows the locally cached balance at once. getUserInfo replaces it after a successful
        // purchase.
        long goldNum = User.getInstance().getGoldNum();
        gold_num.setText(String.valueOf(goldNum));
        // Starts billing setup and the SKU query, whose result later fills the grid.
        getGold();
        FBAnalytics.logEvent("coins_show");
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getString(R.string.my_gold));
    }

    @Override
    public void loadData(int page) {
        mFastRefreshLoadDelegate.presenter.loadData();
    }

    public class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        private MyOnPurchaseFinishedListener() {
        }

        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            Logger.d(TAG, "onPurchaseSuccess " + (purchases != null ? purchases.size() : 0));
            FBAnalytics.logEvent("coins_popup_close");
            // Only the first purchase in the list is handled.
            if (purchases != null && purchases.size() > 0) {
                mPurchase = purchases.get(0);
                StatHelper.onEvent("coins", new StatEntity("google_pay_success"));
                // Passes the purchase's d() value to requestPayment as the token for the server
                // submit. orderId must already have been set by onItemClicked.
                requestPayment(mPurchase.d());
                // The guard skips the analytics calls when no pack has been clicked yet.
                if (skuDetails != null && data != null) {
                    FBAnalytics.logPurchase(new BigDecimal(data.amount), Currency.getInstance(skuDetails.b()));
                    FBAnalytics.logAddToCartEvent("" + mPurchase.c(), mPurchase.f(), "coins", skuDetails.b(), Double.parseDouble(data.amount));
                }
            } else {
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
            // The toast is skipped once the activity is finishing or destroyed.
            if (!ActivityStateUtil.isFinishingOrDestroyed(GoldActivity.this)) {
                UiThreadUtil.runOnUiThread(() -> ToastUtil.showToast(R.string.vip_pay_error));
            }
        }

        @Override
        public void onPurchaseFail(int responseCode, String message) {
            StatHelper.onEvent("coins", new StatEntity("google_pay_fail"));
            Logger.d(TAG, "onPurchaseFail " + responseCode + " " + message);
            FBAnalytics.logEvent("coins_fail");
            FBAnalytics.logEvent("coins_google_fail");
            FBAnalytics.logEvent("coins_popup_close");
            FBAnalytics.logEvent("pay_fail");
        }

        @Override
        public void onPurchaseShow() {

        }
    }

    public class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {
        private MyOnQueryFinishedListener() {
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
            Logger.d(TAG, "onQuerySuccess skuType=" + skuType + " " + skuDetails.size());
            // Only in-app results are handled, and other types are ignored.
            if ("inapp".equals(skuType)) {
                // The grid is filled only when the result has exactly as many SkuDetails as there
                // are packs. Any size mismatch leaves the grid unfilled and only logs.
                if (skuDetails != null && skuDetails.size() > 0 && consumeBeans.size() == skuDetails.size()) {
                    Logger.d(TAG, "onQuerySuccess size=" + skuDetails.size());
                    // For each returned SkuDetails, scans every pack and attaches it to those
                    // whose product_id equals its c() value. The inner bound uses
                    // skuDetails.size(), which equals consumeBeans.size() here.
                    for (int i = 0; i < skuDetails.size(); i++) {
                        for (int j = 0; j < skuDetails.size(); j++) {
                            if (consumeBeans.get(j).product_id.equals(skuDetails.get(i).c())) {
                                consumeBeans.get(j).skuDetails = skuDetails.get(i);
                            }
                        }
                    }
                    // 结束加载动画
                    goldAdapter.closeLoadAnimation();
                    goldAdapter.setNewData(consumeBeans);
                    StatHelper.onEvent("coins", new StatEntity("google_query_success"));
                } else {
                    Logger.d(TAG, "onError");
                }
            }
        }

        @Override
        public void onQueryError() {
            Logger.d(TAG, "onQueryError ");
            StatHelper.onEvent("coins", new StatEntity("google_query_error"));
            if (!ActivityStateUtil.isFinishingOrDestroyed(GoldActivity.this)) {
                UiThreadUtil.runOnUiThread(() -> ToastUtil.showToast(R.string.vip_pay_error));
            }
        }

        @Override
        public void onQueryFail(int responseCode) {
            Logger.d(TAG, "onQueryFail " + responseCode);
            StatHelper.onEvent("coins", new StatEntity("google_query_fail"));
            if (!ActivityStateUtil.isFinishingOrDestroyed(GoldActivity.this)) {
                // Appends the response code to the error text. For example, a code of 3 shows the
                // error message followed by " 3".
                String msg = App.getContext().getResources().getString(R.string.vip_pay_error) + " " + responseCode;
                UiThreadUtil.runOnUiThread(() -> ToastUtil.showToast(msg));
            }
        }
    }

    public class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {
        private MyOnStartSetupFinishedListener() {
        }

        @Override
        public void onSetupSuccess() {
            Logger.d(TAG, "onSetupSuccess");
        }

        @Override
        public void onSetupError() {
        }

        @Override
        public void onSetupFail(int responseCode) {
        }
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is absent.
            coinsFrom = intent.getStringExtra("from_type");
        }

        StatHelper.onEvent("coins", new StatEntity("show", coinsFrom));
    }

    private void getGold() {
        InitBean.AppProductIdBean product = InitBean.getInstance().products;
        // Without a product config nothing is listed and billing is never set up.
        if (product == null) return;
        consumeBeans = product.consume;
        if (consumeBeans != null && consumeBeans.size() > 0) {
            // The per-user "coins" flag is set by coinSuccess. Once it is set, packs with
            // newcomer_exclusive == 1 are dropped.
            boolean vip = (boolean) SharedPrefsUtil.get(User.getInstance().getId() + "coins", false);
            if (vip) {
                for (int i = 0; i < consumeBeans.size(); i++) {
                    if (1 == consumeBeans.get(i).newcomer_exclusive) {
                        consumeBeans.remove(i);
                    }
                }
            }
            // The per-user "coins_double" flag is set after buying a pack with activity == 1. From
            // then on, such packs are dropped.
            boolean isDouble = (boolean) SharedPrefsUtil.get(User.getInstance().getId() + "coins_double", false);
            if (isDouble) {
                for (int i = 0; i < consumeBeans.size(); i++) {
                    if (1 == consumeBeans.get(i).activity) {
                        consumeBeans.remove(i);
                    }
                }
            }
            // The ids follow the order of the filtered list and become the SKUs queried by the
            // billing util.
            String[] skuIds = new String[consumeBeans.size()];
            for (int i = 0; i < consumeBeans.size(); i++) {
                skuIds[i] = consumeBeans.get(i).product_id;
            }
            // If filtering removed every pack, the billing util is not built and the grid stays
            // empty.
            if (skuIds.length > 0) {
                // 谷歌支付工具
                googleBillingUtil = GoogleBillingUtil.getInstance()
                        .setUid(User.getInstance().getId())
                        .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                        .setOnQueryFinishedListener(mOnQueryFinishedListener)
                        .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                        .setAppSKUS(skuIds)
                        .build(App.getContext());
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClicked(BaseQuickAdapter<CommodityBean, BaseViewHolder> adapter, View v, int position) {
        // Clicks within 2000 ms of the previous one are ignored, so one tap cannot start two
        // orders.
        if (SingleClickUtil.isFastDoubleClick(2000L)) {
            return;
        }
        FBAnalytics.logEvent("coins_click");
        CommodityBean item = adapter.getItem(position);
        if (item != null) {
            SkuDetails skuDetails = item.skuDetails;
            // A pack with no SkuDetails yet (not matched by the query) does nothing on click.
            if (skuDetails != null) {
                if (null == skuDetails) {
                    return;
                }
                // Stored for the purchase callback and for coinSuccess/coinFail, which run after
                // the billing flow returns.
                this.skuDetails = skuDetails;
                data = item;
                StatHelper.onEvent("coins", new StatEntity("click", coinsFrom, "", skuDetails.c()));
                // The loading dialog stays up until the pre-order request answers.
                showLoadingDialog();
                // 创建预备订单
                ApiRepository.getInstance().getPreOrder(item.product_id, 101)
                        .subscribe(new ApiSubscriber<PayData>() {
                    @Override
                    public void _onNext(PayData data) {
                        dismissLoadingDialog();
                        // Skips the billing flow if the user left while the pre-order was pending.
                        // Inside this callback, data is the response and shadows the field.
                        if (!isFinishing() && !isDestroyed()) {
                            // An invalid response only closes the dialog, with no toast.
                            if (data.dataIsValid()) {
                                orderId = data.data.orderId;
                                if (TextUtils.isEmpty(orderId)) {
                                    UiThreadUtil.runOnUiThread(() -> ToastUtil.showToast(R.string.vip_pay_failed));
                                } else {
                                    // The order id is set on the billing util before the purchase
                                    // for the stored SkuDetails starts.
                                    googleBillingUtil.setOrderId(orderId);
                                    // 发起购买
                                    googleBillingUtil.purchaseSubs(GoldActivity.this, skuDetails);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoadingDialog();
                        UiThreadUtil.runOnUiThread(() -> ToastUtil.showToast(R.string.vip_pay_failed));
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getUserInfo() {
        ApiRepository.getInstance().getUserInFo().subscribe(new ApiSubscriber<UserInfoData>() {
            @Override
            public void _onNext(UserInfoData data) {
                // On success, the fresh user info is saved and the label shows its coin count.
                // Errors are ignored, which leaves the old balance on screen.
                if (data.dataIsValid()) {
                    UserInfo userInfo = data.data;
                    User.saveUserInfo(userInfo);
                    // The view binding's unbind nulls gold_num, so a late response must check it.
                    if (null != gold_num) {
                        gold_num.setText(String.valueOf(userInfo.coin));
                    }
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    private void coinSuccess() {
        // Marks this user as a coin buyer, which makes the next getGold drop newcomer-exclusive
        // packs.
        SharedPrefsUtil.put(User.getInstance().getId() + "coins", true);
        // Uses the last clicked pack: an activity pack also sets the double flag.
        if (data.activity == 1) {
            SharedPrefsUtil.put(User.getInstance().getId() + "coins_double", true);
        }
        getUserInfo();
        StatHelper.onEvent("coins", new StatEntity("success", coinsFrom, "", data.product_id));
        ToastUtil.showToast(getString(R.string.vip_pay_success));
        // Re-runs getGold so the pack list and the billing SKUs reflect the new flags.
        getGold();
        // data.amount is parsed as a number for the revenue value, so it has to be a numeric
        // string.
        FBAnalytics.logPay("coins_success", Double.parseDouble(data.amount), data.product_id);
    }

    private void coinFail() {
        // Closes the loading dialog opened by requestPayment.
        dismissLoadingDialog();
        FBAnalytics.logEvent("coins_fail");
        FBAnalytics.logEvent("coins_google_retrun_fail");
        StatHelper.onEvent("coins", new StatEntity("fail", coinsFrom, "", data.product_id));
        ToastUtil.showToast(getString(R.string.vip_pay_failed));
    }

    private void startQueryOrderStatus() {
        // Polls in 3 s steps. Each call queries immediately with the current index, and 3 s later
        // bumps index and calls itself while index is at most 3. Starting from 0, it queries with
        // 0, 1, 2, 3 and 4 over about 12 s, then stops. Setting index to 10 ends the chain at the
        // next tick.
        CountdownTimer.getInstance().delay(3 * 1000).subscribe(new ApiSubscriber<Long>() {
            @Override
            public void _onNext(Long o) {
                if (index > 3) {
                    return;
                }
                index++;
                startQueryOrderStatus();
            }
        });
        queryOrderStatus(index);
    }

    /**
     * index is the value passed at call time, not the field, so each response judges its own
     * attempt.
     */
    private void queryOrderStatus(int index) {
        // 查询订单状态
        ApiRepository.getInstance().getQueryOrderStatus(orderId).subscribe(new ApiSubscriber<PayData>() {
            @Override
            public void onError(Throwable t) {
                // Failures of attempts 0 to 2 are ignored so later polls can still succeed. Only
                // attempts 3 and 4 report coinFail.
                if (index > 2) {
                    coinFail();
                }
            }

            @Override
            public void _onNext(PayData data) {
                if (data.dataIsValid()) {
                    if (data.data.orderStatus == 2) {
                        // Setting the field to 10 makes the pending delay in startQueryOrderStatus
                        // stop polling.
                        GoldActivity.this.index = 10;
                        dismissLoadingDialog();
                        coinSuccess();
                    } else {
                        if (index > 2) {
                            coinFail();
                        }
                    }
                } else {
                    if (index > 2) {
                        coinFail();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // googleBillingUtil is null when getGold returned early or found no SKUs to build with.
        if (googleBillingUtil != null) {
            // Detaches the listeners registered in getGold before the activity is torn down.
            googleBillingUtil.cleanListener();
        }
        super.onDestroy();
    }

    private void requestPayment(String purchaseToken) {
        showLoadingDialog();
        // Resets the poll counter so any fallback poll starts at attempt 0.
        index = 0;
        // Submits the order with the purchase token. A status of 2 completes at once, while an
        // error, an invalid response or any other status falls back to polling.
        ApiRepository.getInstance().getSubmitOrder(orderId, purchaseToken).subscribe(new ApiSubscriber<PayData>() {
            @Override
            public void onError(Throwable t) {
                startQueryOrderStatus();
            }

            @Override
            public void _onNext(PayData data) {
                if (data.dataIsValid()) {
                    if (2 == data.data.orderStatus) {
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
}
