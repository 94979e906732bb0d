/*
 * Shows the subscription purchase screen: a fixed image banner, a list of subscription products
 * taken from the app's init data, and an optional countdown strip restored from shared
 * preferences. initView reads the entry source, fills the banner and builds the billing helper
 * with the product ids. The query listener then attaches store SKU details to each product and
 * hands the list to the adapter. Tapping a product requests a server pre-order and then starts the
 * store purchase with that order id. A successful purchase submits the token to the server, and if
 * the order is not yet paid, the order status is polled every three seconds before success or
 * failure is reported.
 */
package com.lanrolia.dried.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.aries.ui.view.title.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrolia.dried.App;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.PayVipAdapter;
import com.lanrolia.dried.billing.GoogleBillingUtil;
import com.lanrolia.dried.entity.CommodityBean;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.PayData;
import com.lanrolia.dried.entity.UserInfoData;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.mine.pay.PayOutDialog;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.FBAnalytics;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.CountDownUtils;
import com.lanrolia.dried.util.Constants;
import com.lanrolia.dried.util.SingleClickUtil;
import com.lanrolia.library.fast.module.activity.FastRefreshLoadActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActivityStateUtil;
import unnamed.ApiSubscriber;
import unnamed.CountdownTimer;
import unnamed.RefreshNotifier;
import unnamed.Logger;
import unnamed.Purchase;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SharedPrefsUtil;
import unnamed.SkuDetails;
import unnamed.ToastUtil;
import unnamed.UiThreadUtil;

public class VipActivity extends FastRefreshLoadActivity<CommodityBean> {

    public static final String TAG = "VipActivity";

    /**
     * Built in getVip only when at least one product id remains after filtering, so it can stay
     * null; onDestroy checks for null before clearing its listeners.
     */
    public GoogleBillingUtil googleBillingUtil;
    /**
     * The three listener instances are created with the activity and registered on the billing
     * helper in getVip.
     */
    public MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    public MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    public MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();

    /**
     * The product last tapped; its amount and product_id feed the analytics and stat events sent
     * after the purchase.
     */
    public CommodityBean data;
    /**
     * Subscription products from InitBean, filtered in place in getVip and matched by product_id
     * against the queried SKU details.
     */
    public List<CommodityBean> subscription;
    public PayVipAdapter vipAdapter;
    public CountDownUtils countDownUtils;
    /**
     * Poll counter shared by startQueryOrderStatus and queryOrderStatus; requestPayment resets it
     * to 0 and a paid result sets it to 10, so the timer callback stops re-arming.
     */
    public int index;

    /**
     * Server order id from the pre-order call, reused both to submit the purchase token and to
     * query the order status.
     */
    public String orderId;
    public PayOutDialog dialog;
    public SkuDetails skuDetails;
    /**
     * Entry source read from the "from_type" extra and attached to stat events.
     */
    public String vipFrom = "";
    @BindView(R.id.vip_banner_layout)
    public BGABanner banner;
    @BindView(R.id.vip_count_down_t)
    public TextView vipCountDownT;
    @BindView(R.id.vip_count_down_l)
    public LinearLayout vipCountDownl;

    @Override
    public BaseQuickAdapter<CommodityBean, BaseViewHolder> getAdapter() {
        // The adapter is kept in vipAdapter so that the query listener can fill it once SKU
        // details arrive.
        vipAdapter = new PayVipAdapter();
        return vipAdapter;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_vip_center_layout;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // parseIntentExtras runs first, so vipFrom is set before any click or purchase stat uses
        // it.
        parseIntentExtras();
        setBanner();
        getVip();
        FBAnalytics.logEvent("vip_show");
    }

    @Override
    public void loadData(int index) {
        // There is no paged loading, because products come from the billing query; the status view
        // is switched straight to content.
        mFastRefreshLoadDelegate.statusManager.showContent();
    }

    @Override
    public void onItemClicked(BaseQuickAdapter<CommodityBean, BaseViewHolder> mAdapter, View view, int position) {
        // Taps within 2000 ms of the previous one are dropped, so one tap cannot start two
        // pre-orders.
        if (SingleClickUtil.isFastDoubleClick(2000)) {
            return;
        }

        FBAnalytics.logEvent("vip_click");
        CommodityBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Items without SKU details are ignored; details are attached only after a successful subs
        // query whose count matched the product list.
        SkuDetails details = item.skuDetails;
        if (details == null) {
            return;
        }
        skuDetails = details;
        data = item;
        StatHelper.onEvent("vip", new StatEntity("click", vipFrom, "", details.getProductId()));
        showLoadingDialog();
        // The pre-order has to succeed first, because the billing helper is given the server
        // orderId before purchaseSubs starts the store flow.
        ApiRepository.getInstance().getPreOrder(item.product_id, 101).subscribe(new ApiSubscriber<PayData>() {
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                UiThreadUtil.post(() -> ToastUtil.show(R.string.vip_pay_failed));
            }

            @Override
            public void _onNext(PayData data) {
                dismissLoadingDialog();
                // The response can arrive after the screen has closed, and the purchase flow is
                // not launched in that case.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!data.dataIsValid()) {
                    return;
                }
                orderId = data.data.orderId;
                // An empty order id leaves no server order to confirm later, so the purchase is
                // not started.
                if (!TextUtils.isEmpty(orderId)) {
                    googleBillingUtil.setOrderId(orderId);
                    googleBillingUtil.purchaseSubs(VipActivity.this, details);
                } else {
                    UiThreadUtil.post(() -> ToastUtil.show(R.string.vip_pay_failed));
                }
            }
        });
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so vipFrom can become null
            // here despite its empty default.
            vipFrom = intent.getStringExtra("from_type");
        }
        StatHelper.onEvent("vip", new StatEntity("show", vipFrom));
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText(getString(R.string.VIP_center));
        titleBarView.setLeftVisible(false);
    }

    private void getVip() {
        // Returns without building the billing helper when the init data has no products or no
        // subscriptions.
        InitBean.AppProductIdBean mAppProduct = InitBean.getInstance().products;
        if (mAppProduct == null) {
            return;
        }
        subscription = mAppProduct.subscription;
        if (subscription == null || subscription.size() <= 0) {
            return;
        }

        String id = "vip";
        // The flag key is the user id followed by "vip"; vipSuccess sets it to true.
        boolean vip = (boolean) SharedPrefsUtil.get(User.getInstance().getId() + id, false);
        if (vip) {
            // For a user flagged as already subscribed, products with newcomer_exclusive == 1 are
            // removed from the shared list in place.
            for (int i = 0; i < subscription.size(); i++) {
                if (1 == subscription.get(i).newcomer_exclusive) {
                    subscription.remove(i);
                }
            }
        }
        // SKU ids are collected in list order after filtering, and the query result is matched
        // back to products by product_id.
        String[] subSkus = new String[subscription.size()];
        for (int j = 0; j < subscription.size(); j++) {
            subSkus[j] = subscription.get(j).product_id;
        }

        if (subSkus.length > 0) {
            //IAP 初始化
            googleBillingUtil = GoogleBillingUtil.getInstance()
                    .setUid(User.getInstance().getId())
                    .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                    .setOnQueryFinishedListener(mOnQueryFinishedListener)
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .setSubsSKUS(subSkus)
                    .build(App.getContext());
        }
    }

    /**
     * Receives store purchase results; only a success moves on to server-side order confirmation.
     */
    public class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {

        private MyOnPurchaseFinishedListener() {
        }

        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            Logger.debug(TAG, "onPurchaseSuccess " + (purchases != null ? purchases.size() : 0));
            String code = "vip_popup_close";
            FBAnalytics.logEvent(code);
            // Only the first purchase's token is submitted, against the current orderId.
            if (purchases != null && purchases.size() > 0) {
                Purchase purchase = purchases.get(0);
                requestPayment(purchase.getPurchaseToken());
                StatHelper.onEvent("vip", new StatEntity("google_pay_success"));
                if (skuDetails != null && data != null) {
                    String productId = purchase.getSku();
                    // Revenue events need both the tapped product and its SKU details; the amount
                    // is the server product's text value parsed as a double.
                    FBAnalytics.logSubscribeEvent(productId, skuDetails.getCurrency(), Double.parseDouble(data.amount));
                    FBAnalytics.logAddToCartEvent("" + purchase.getOrderId(), purchase.getProductName(), "vip", skuDetails.getCurrency(), Double.parseDouble(data.amount));
                }
            } else {
                String faileCode = "vip_google_fail";
                FBAnalytics.logEvent(faileCode);
            }
        }

        @Override
        public void onPurchaseShow() {

        }

        @Override
        public void onPurchaseError() {
            Logger.debug(TAG, "onPurchaseError ");
            String faileCode = "pay_fail";
            String vipCode = "vip_fail";
            String vipPopupCode = "vip_popup_fail";
            String byCode = "vip_google_fail";
            FBAnalytics.logEvent(vipCode);
            FBAnalytics.logEvent(faileCode);
            FBAnalytics.logEvent(vipPopupCode);
            FBAnalytics.logEvent(byCode);
            StatHelper.onEvent("vip", new StatEntity("google_pay_error"));
            if (!ActivityStateUtil.isActivityAlive(VipActivity.this)) {
                UiThreadUtil.post(() -> ToastUtil.show(R.string.vip_pay_error));
            }
        }

        @Override
        public void onPurchaseFail(int errorCode, String errorMsg) {
            StatHelper.onEvent("vip", new StatEntity("google_pay_fail"));
            String vipPopupCloseCode = "vip_popup_close";
            String vipCode = "vip_fail";
            String faileCode = "pay_fail";
            String vipByCode = "vip_google_fail";
            FBAnalytics.logEvent(vipPopupCloseCode);
            FBAnalytics.logEvent(vipCode);
            FBAnalytics.logEvent(faileCode);
            FBAnalytics.logEvent(vipByCode);
            Logger.debug(TAG, "onPurchaseFail " + errorCode + " " + errorMsg);
        }
    }

    /**
     * Setup results are only logged on success; errors and failures are ignored.
     */
    public class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {

        private MyOnStartSetupFinishedListener() {
        }

        @Override
        public void onSetupSuccess() {
            Logger.debug(TAG, "onSetupSuccess");
        }

        @Override
        public void onSetupError() {
        }

        @Override
        public void onSetupFail(int errorCode) {
        }
    }

    public class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

        private MyOnQueryFinishedListener() {
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList) {
            Logger.debug(TAG, "onQuerySuccess skuType=" + skuType + " " + skuDetailsList.size());
            // Only subs queries are handled, and results for any other SKU type are ignored.
            if (!"subs".equals(skuType)) {
                return;
            }
            // Details are attached only when the store returned as many SKUs as there are
            // products; otherwise the adapter receives no data here.
            if (skuDetailsList != null && skuDetailsList.size() > 0 && subscription.size() == skuDetailsList.size()) {
                Logger.debug(TAG, "onQuerySuccess size=" + skuDetailsList.size());
                // Each returned SKU is matched to the product with the same product_id. For
                // example, products [a, b] with details [b, a] give product a detail a and product
                // b detail b.
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    for (int j = 0; j < skuDetailsList.size(); j++) {
                        if (subscription.get(j).product_id.equals(skuDetailsList.get(i).getProductId())) {
                            subscription.get(j).skuDetails = skuDetailsList.get(i);
                        }
                    }
                }
                vipAdapter.closeLoadAnimation();
                vipAdapter.setNewData(subscription);
                StatHelper.onEvent("vip", new StatEntity("google_query_success"));
            } else {
                Logger.debug(TAG, "onError");
            }
        }

        @Override
        public void onQueryError() {
            Logger.debug(TAG, "onQueryError ");
            StatHelper.onEvent("vip", new StatEntity("google_query_error"));
            if (!ActivityStateUtil.isActivityAlive(VipActivity.this)) {
                UiThreadUtil.post(() -> ToastUtil.show(R.string.vip_pay_error));
            }
        }

        @Override
        public void onQueryFail(int errorCode) {
            Logger.debug(TAG, "onQueryFail " + errorCode);
            StatHelper.onEvent("vip", new StatEntity("google_query_fail"));
            if (!ActivityStateUtil.isActivityAlive(VipActivity.this)) {
                String errMsg = App.getContext().getResources().getString(R.string.vip_pay_error);
                // The store's error code is appended to the toast text.
                UiThreadUtil.post(() -> ToastUtil.show(errMsg + " " + errorCode));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the listeners on the billing helper taken from getInstance, so that it stops
        // calling into this destroyed activity.
        if (googleBillingUtil != null) {
            googleBillingUtil.cleanListener();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 拦截用户在手机返回按键时弹框挽留
     */
    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly: only the dialog's "no" choice finishes it,
        // and "ok" does nothing here.
        dialog = new PayOutDialog(this, new PayOutDialog.OnDialogClick() {
            @Override
            public void onClickOk() {
            }

            @Override
            public void onClickNo() {
                VipActivity.this.finish();
            }
        });
        dialog.show();
    }

    private void requestPayment(String purchaseToken) {
        showLoadingDialog();
        // index is reset so that any polling that follows starts from zero.
        index = 0;
        // Any outcome other than a valid response with orderStatus 2, including a network error,
        // falls back to polling.
        ApiRepository.getInstance().getSubmitOrder(orderId, purchaseToken).subscribe(new ApiSubscriber<PayData>() {
            @Override
            public void onError(Throwable e) {
                startQueryOrderStatus();
            }

            @Override
            public void _onNext(PayData data) {
                if (data.dataIsValid()) {
                    if (2 == data.data.orderStatus) {
                        //付款成功
                        dismissLoadingDialog();
                        vipSuccess();
                    } else {//请稍后查询订单状态
                        startQueryOrderStatus();
                    }
                } else {
                    startQueryOrderStatus();
                }
            }
        });
    }

    /**
     * Starts a 3000 ms timer whose tick raises index and re-enters this method, then queries at
     * once with the current index. Ticks stop re-arming once index is above 3, or once a paid
     * result has set it to 10.
     */
    private void startQueryOrderStatus() {
        CountdownTimer.getInstance()
                .interval(3000)
                .subscribe(new ApiSubscriber<Long>() {
                    @Override
                    public void _onNext(Long revivalStr) {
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
     * retryCount is the index captured at call time; only queries with retryCount above 2 report
     * failure, so earlier misses stay silent while polling continues.
     */
    private void queryOrderStatus(final int retryCount) {
        ApiRepository.getInstance().getQueryOrderStatus(orderId).subscribe(new ApiSubscriber<PayData>() {
            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    vipFail();
                }
            }

            @Override
            public void _onNext(PayData data) {
                if (data.dataIsValid()) {
                    if (data.data.orderStatus == 2) {
                        // Setting index to 10 makes the next timer tick return without querying
                        // again.
                        index = 10;
                        dismissLoadingDialog();
                        vipSuccess();
                    } else {
                        if (retryCount > 2) {
                            vipFail();
                        }
                    }

                } else {
                    if (retryCount > 2) {
                        vipFail();
                    }
                }
            }
        });
    }

    /**
     * Reads data.product_id, so it relies on a product having been tapped first.
     */
    private void vipFail() {
        FBAnalytics.logEvent("vip_google_retrun_fail");
        FBAnalytics.logEvent("vip_fail");
        dismissLoadingDialog();
        StatHelper.onEvent("vip", new StatEntity("fail", vipFrom, "", data.product_id));
        ToastUtil.show(getString(R.string.vip_pay_failed));
    }


    /**
     * 付款成功
     */
    private void vipSuccess() {
        String id = "vip";
        // Marks this user as subscribed under the same key that getVip reads, so the product list
        // rebuilt below drops newcomer-only products.
        SharedPrefsUtil.put(User.getInstance().getId() + id, true);
        getUserInfo();
        StatHelper.onEvent("vip", new StatEntity("success", vipFrom, "", data.product_id));
        ToastUtil.show(getString(R.string.vip_pay_success));
        // getVip rebuilds the billing helper from the filtered SKU list.
        getVip();
        FBAnalytics.logPay("vip_success", Double.parseDouble(data.amount), data.product_id);

        Date date = new Date();
        long now = date.getTime();
        // "user" holds a start timestamp in milliseconds, and the elapsed time is reported only
        // when that start lies in the past. For example, start 1000 and now 61000 report 60000.
        long startTime = (long) SharedPrefsUtil.get("user", 0L);
        if (now > startTime) {
            StatHelper.onEvent("time", new StatEntity("use", data.product_id, "", String.valueOf(now - startTime)));
        }
    }

    private void getUserInfo() {
        ApiRepository.getInstance().getUserInFo().subscribe(new ApiSubscriber<UserInfoData>() {
            @Override
            public void _onNext(UserInfoData data) {
                // On a valid response the stored user info is replaced, an IM login is attempted
                // and a VIP status change is posted to listeners; errors are ignored.
                if (data.dataIsValid()) {
                    User.saveUserInfo(data.data);
                    loginIM();
                    RefreshNotifier.post(Constants.VIP_STATUS_CHANGE);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void loginIM() {
        // Skips when already logged in, and logs in only when isYunXing holds for the current
        // user.
        if (IMClient.isLogin()) {
            return;
        }
        if (User.getInstance().isYunXing()) {
            IMClient.login(User.getInstance().getYunxinAccount(), User.getInstance().getYunxinToken(), null);
        }
    }

    /**
     * VIP页倒计时
     */
    private void initTime() {
        // countdown_time is a remaining duration in ms and same_date is when it was saved, so
        // remaining = countdown_time - (now - same_date). For example, 600000 saved 200000 ms ago
        // leaves 400000. A zero countdown_time leaves the strip's visibility unchanged.
        long countdown_time = (long) SharedPrefsUtil.get("countdown_time", 0L);
        if (countdown_time > 0) {
            long different = new Date().getTime() - (long) SharedPrefsUtil.get("same_date", 0L);
            long currentTime = countdown_time - different;
            if (different > 0 && currentTime > 0) {
                vipCountDownl.setVisibility(View.VISIBLE);
                startTime(currentTime);
            } else {
                vipCountDownl.setVisibility(View.GONE);
            }
        }
    }

    private void startTime(long currentTime) {
        // Tick text comes pre-formatted from CountDownUtils; the view null checks cover ticks that
        // arrive after the views are unbound.
        countDownUtils = CountDownUtils.getInstance().setStartTime(currentTime).setOnTimeListener(new CountDownUtils.OnTimeListener() {
            @Override
            public void onTick(String overTime, long time) {
                if (vipCountDownT == null) {
                    return;
                }
                vipCountDownT.setText(overTime);
            }

            @Override
            public void onFinish() {
                // Zeroing countdown_time stops initTime from showing the strip again on later
                // resumes.
                SharedPrefsUtil.put("countdown_time", 0L);
                if (vipCountDownl != null) {
                    vipCountDownl.setVisibility(View.GONE);
                }
            }
        }).build();
        countDownUtils.timerStart();
    }

    @Override
    public void onPause() {
        // The timer is cancelled on pause and recreated in onResume from the stored values, so
        // time spent away still counts down.
        if (countDownUtils != null) {
            countDownUtils.timerCancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        initTime();
        super.onResume();
    }

    private void setBanner() {
        List<Integer> bannerList = new ArrayList<>();
        bannerList.add(R.drawable.vip_banner1);
        bannerList.add(R.drawable.vip_banner2);
        bannerList.add(R.drawable.vip_banner3);

        // Each banner model is a drawable resource id set on the item ImageView, and item clicks
        // do nothing.
        banner.setAdapter((banner, itemView, model, position) -> ((ImageView) itemView).setImageResource((Integer) model));
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

            }
        });
        banner.setData(bannerList, null);
        banner.setTransitionEffect(TransitionEffect.Default);
    }
}
