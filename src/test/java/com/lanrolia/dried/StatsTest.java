/*
 * Exercises stat reporting end to end. The app queues StatEntity events through StatHelper. The
 * tests start StatService by hand from the start intents Robolectric records, then move the main
 * looper's clock forward so the service's timer posts batches to the backend's sls/logstore
 * endpoint, and read the backend's statLogs. Other tests cover queued events kept in SQLite,
 * credential renewal, the third-party recorders and the remaining ApiRepository calls. service and
 * startId live across deliverStats calls within one test, and the service is destroyed after each
 * test.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.StoreStandIn;
import com.android.billingclient.TestStore;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.SplashActivity;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.StatManager;
import com.lanrolia.dried.stat.StatService;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.Observable;
import unnamed.Purchase;
import unnamed.StatCache;
import unnamed.StatDao;
import com.flurry.android.FlurryAgent;

/** Issue 12: stat events to the log store, third-party event recorders. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * Built from the first StatService intent and reused, so each later intent reaches the same
     * instance as another start command.
     */
    private ServiceController<StatService> service;
    private int startId;

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /** The host's part: starts StatService once and hands it each start intent the app sent. */
    private void deliverStats() {
        Intent i;
        // Drains every started-service intent the application recorded; intents for other services
        // are dropped.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!StatService.class.getName().equals(i.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(StatService.class, i).create();
            // Each delivery gets the next start id, 1, 2, 3 and so on.
            service.withIntent(i).startCommand(0, ++startId);
        }
    }

    /** Lets the clock run on by the given minutes, then lets the replies arrive. */
    private static void advance(long minutes) {
        // idleFor moves the looper clock forward and runs the timers that fall due; settle then
        // gives real time for network replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        AppDriver.settle(1_500);
    }

    private static long count(String event, String action) {
        return AppDriver.backend().statLogs.stream()
                .filter(l -> event.equals(l.get("event")) && action.equals(l.get("action"))).count();
    }

    /** Distinct entries (by action) of this event in the log store. */
    private static long distinct(String event) {
        return AppDriver.backend().statLogs.stream().filter(l -> event.equals(l.get("event")))
                .map(l -> l.get("action")).distinct().count();
    }

    /**
     * Counts requests to sls/logstore, one per upload attempt.
     */
    private static long posts() {
        return AppDriver.backend().requests.stream().filter("sls/logstore"::equals).count();
    }

    /** Lets uploads happen tick by tick (3 minutes of clock; posts are 10 s of real time apart). */
    private static boolean uploadUntil(BooleanSupplier done) {
        // At most 30 ticks, that is 90 minutes of looper time, stopping early once done holds; the
        // last call reports the result even if the limit ran out.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) advance(3);
        return done.getAsBoolean();
    }

    private static void fire(String event, int n) {
        // Actions are event0 to event(n-1), so each fired entry is distinct; fire("renew", 100)
        // gives 100 distinct actions.
        for (int i = 0; i < n; i++) StatHelper.onEvent(event, new StatEntity(event + i));
    }

    private static Map<String, String> find(String event, String action, String uid) {
        return AppDriver.backend().statLogs.stream()
                .filter(l -> event.equals(l.get("event")) && action.equals(l.get("action"))
                        && uid.equals(l.get("uid")))
                .findFirst().orElse(null);
    }

    @Test
    public void launchAndSignInEventsReachLogStoreAndRecorders() {
        // Called only for its side effect, so the backend exists before the splash screen starts.
        AppDriver.backend();
        // Clearing the stored user makes the splash screen go to login.
        User.getInstance().clear();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        deliverStats();
        LoginActivity login = AppDriver.follow(LoginActivity.class, 10_000);
        LoginManager.setSignInUser("stat-user");
        login.findViewById(R.id.face_book_login).performClick();
        AppDriver.follow(MainActivity.class, 10_000);
        String uid = User.getInstance().id;
        deliverStats();
        long launchesBefore = count("launch", "");
        assertTrue(uploadUntil(() -> find("login", "success", uid) != null));
        assertTrue(count("launch", "") > launchesBefore);
        Map<String, String> success = find("login", "success", uid);
        assertEquals("Facebook", success.get("label"));
        // Device and app fields that the uploaded entry must carry besides event, action and
        // label.
        for (String key : new String[]{"pkg", "m2", "env", "channel", "version", "brand", "model", "density", "sdk", "platform", "activate", "createTime"}) {
            assertTrue(key, success.containsKey(key));
        }
        assertEquals("com.lanrolia.dried", success.get("pkg"));

        // third-party recorders
        assertTrue(AppEventsLogger.getLoggedEvents().toString().contains("login_success_Android"));
        assertTrue(AppEventsLogger.getLoggedEvents().toString().contains("fb_mobile_complete_registration"));
        assertTrue(AppsFlyerLib.getInstance().getTrackedEvents().toString().contains("login_click"));
        assertTrue(FlurryAgent.getLoggedEvents().toString().contains("action=success"));
        assertTrue(FlurryAgent.getOpenSessions() > 0);

        // with the queue empty after the upload, the service stops itself after its idle time
        advance(1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void eventSavedAfterAnEmptyTickIsStillUploaded() {
        AppDriver.signIn("stat-idle");
        String uid = User.getInstance().id;
        deliverStats();
        assertTrue(uploadUntil(() -> find("login", "success", uid) != null));
        // The manager is reached through the running service to watch its queue and to run its
        // timer tick by hand.
        StatManager stats = service.get().statManager;
        assertTrue(AppDriver.waitFor(stats.statEntities::isEmpty, 5_000));
        // a tick with nothing queued arms the idle stop; the next event cancels it
        stats.timerRunnable.run();
        StatHelper.onEvent("late", new StatEntity("late"));
        deliverStats();
        // Exactly one upload of late shows the event queued after the empty tick did not stay
        // behind when the idle stop was armed.
        assertTrue(uploadUntil(() -> count("late", "late") == 1));
    }

    @Test
    public void eventsPastTheLimitOrLeftAtQuitAreStoredAndUploadedAfterRestart() {
        AppDriver.backend();
        User.getInstance().clear();
        // 501 events, one more than the 500 the queue may hold.
        fire("overflow", 501);
        deliverStats();
        // no credentials while signed out: at the next tick's refused request, past 500 queued
        // the entries go to SQLite
        AppDriver.settle(3_000);
        // Entries can only leave the queue by going to SQLite here, since uploads are refused
        // while signed out.
        advance(3);
        assertTrue(AppDriver.waitFor(() -> service.get().statManager.statEntities.isEmpty(), 5_000));
        // one more, still queued when the service quits
        StatHelper.onEvent("overflow", new StatEntity("last"));
        deliverStats();
        // Destroyed with one event still queued; setting service to null makes the next
        // deliverStats build a fresh service, as after a restart.
        service.destroy();
        service = null;
        AppDriver.settle(500);
        int stored = 0;
        for (StatCache row : StatDao.getInstance().queryAll()) {
            // Counts occurrences of "event":"overflow" in each payload; with limit -1 split keeps
            // trailing empty pieces, so a payload holding 3 matches gives 4 pieces, and pieces
            // minus 1 is the count.
            stored += row.getPayload().split("\"event\":\"overflow\"", -1).length - 1;
        }
        // 501 stored at the overflow plus the 1 left at quit.
        assertEquals(502, stored);

        AppDriver.signIn("stat-restart");
        deliverStats();
        assertTrue(uploadUntil(() -> distinct("overflow") == 502));
        // At least three posts shows the 502 entries were sent in more than one batch.
        assertTrue(posts() >= 3);
    }

    @Test
    public void expiredCredentialsAreRenewedAndTheUploadRetried() {
        AppDriver.signIn("stat-credentials");
        // Credentials issued now expire almost at once; after the 3.5 s wait the service holds
        // expired ones, and the lifetime is set back so renewed ones last.
        AppDriver.backend().setStatCredentialLifetime(1);
        deliverStats();
        AppDriver.settle(3_500);
        AppDriver.backend().setStatCredentialLifetime(3600);
        long postsBefore = posts();
        fire("renew", 100);
        deliverStats();
        assertTrue(AppDriver.waitFor(() -> posts() > postsBefore, 5_000));
        // The first post after firing is refused with the expired credentials, so none of the
        // renew entries are stored yet.
        assertEquals(0, distinct("renew"));
        assertTrue(uploadUntil(() -> distinct("renew") == 100));
        // Exactly 100 rows, so the retry after renewal did not send any entry twice.
        assertEquals(100, AppDriver.backend().statLogs.stream().filter(l -> "renew".equals(l.get("event"))).count());
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        // The one-element array lets both lambdas store whichever of value or error arrives, and
        // the wait ends when either does.
        Object[] reply = new Object[1];
        call.subscribe(v -> reply[0] = v, e -> reply[0] = e);
        assertTrue(AppDriver.waitFor(() -> reply[0] != null, 5_000));
        return (T) reply[0];
    }

    @Test
    public void remainingRepositoryCallsAreAnsweredByTheBackend() {
        AppDriver.signIn("repo-calls");
        ApiRepository api = ApiRepository.getInstance();
        BackendServer.UserRecord me = AppDriver.backend().user(User.getInstance().id);
        assertEquals(0, await(api.getOnLine()).code);
        assertTrue(me.lastHeartbeat > 0);
        assertEquals(0, await(api.updateApp()).code);
        assertTrue(await(api.getLogUploadToken()).data.token.length() > 0);
        assertTrue(await(api.getVideoUploadToken("mp4")).data.token.length() > 0);

        // a purchase counts once, and only one the store really made
        TestStore.setPaid(true);
        // A purchase the store really made, while paid, gives a valid token for coin_600; paid is
        // switched off again at once.
        Purchase bought = StoreStandIn.purchase(StoreStandIn.querySkuDetails(StoreStandIn.INAPP,
                Collections.singletonList("coin_600")).get(0), "o-repo", me.uid).purchase;
        TestStore.setPaid(false);
        long coins = me.coin;
        // The first claim credits 600; the same token again and a made-up token are both refused,
        // and the balance stays at coins + 600.
        assertEquals(0, await(api.getPayment("coin_600", bought.getPurchaseToken(), "1")).code);
        assertEquals(coins + 600, me.coin);
        assertNotEquals(0, await(api.getPayment("coin_600", bought.getPurchaseToken(), "1")).code);
        assertNotEquals(0, await(api.getPayment("coin_600", "ptk-made-up", "1")).code);
        assertEquals(coins + 600, me.coin);
    }
}
