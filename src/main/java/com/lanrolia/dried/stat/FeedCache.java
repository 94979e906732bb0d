/*
 * Persists app-wide flags, timestamps, cached strings and per-day counters in a single preference
 * file named by filename, with every read and write routed through getValue and setValue to
 * SharedPrefsUtil. Boolean flags are written as int 1 or 0 and read back as "stored value == 1",
 * timestamps as long and cached content as String. Daily counters pair one key holding the day of
 * month of the last update with another holding that day's count. The only shared state is the
 * preference file, so the type a setter writes under a key must match the cast its getter applies,
 * or the read throws ClassCastException.
 */
package com.lanrolia.dried.stat;

import java.util.Calendar;
import java.util.Date;

import unnamed.SharedPrefsUtil;

/**
 * SharedPrefs helper
 */
public class FeedCache {
    /**
     * Preference file name passed to every SharedPrefsUtil call in this class, so all keys below
     * share one namespace.
     */
    public static final String filename = "feedcache.gld";

    public static final String KEY_SHOW_NEW_USER_LOGIN_TAG = "KEY_SHOW_NEW_USER_LOGIN_TAG";

    public static final String KEY_REPORT_INSTALLLIST = "KEY_REPORT_INSTALLLIST";

    public static final String KEY_INSTALL_TIMESTAMP = "KEY_INSTALL_TIMESTAMP";

    public static final String KEY_COMMENT_SHOW_TIME = "KEY_COMMENT_SHOW_TIME";

    public static final String KEY_HOME_FEED_NEWS_CACHE = "HOME_FEED_NEWS";

    public static final String KEY_MOOD_FRIST_PUBLISH = "KEY_MOOD_FRIST_PUBLISH";

    public static final String KEY_MOOD_PUBLISH_BUTTON_CLICK = "KEY_MOOD_PUBLISH_BUTTON_CLICK";

    public static final String KEY_NOLOGIN_SIGNIN_TAG = "KEY_NOLOGIN_SIGNIN_TAG";

    public static final String KEY_PRECACHE_USE_TAG = "KEY_PRECACHE_USE_TAG";

    /**
     * Used only as a prefix: getRemoteConfig and SaveRemoteConfig append the caller's key, so
     * "abc" is stored under "KEY_REMOTE_CONFIG_CACHE_Vabc".
     */
    public static final String KEY_REMOTE_CONFIG_CACHE = "KEY_REMOTE_CONFIG_CACHE_V";

    public static final String KEY_CLASS_SET_TAG = "KEY_CLASS_SET_TAG";

    //视频点赞任务提示
    public static final String KEY_PLAYER_LIKE_TASK_TAG = "KEY_PLAYER_LIKE_TASK_TAG";

    //视频评论任务提示
    public static final String KEY_PLAYER_COMMENT_TASK_TAG = "KEY_PLAYER_COMMENT_TASK_TAG";


    //播放任务时长进度
    public static final String KEY_PLAY_TASK_PROGRESS_TAG = "KEY_PLAY_TASK_PROGRESS_TAG";

    //播放任务提示框
    public static final String KEY_PLAYER_TASK_DIALOG_TAG = "KEY_PLAYER_TASK_DIALOG_TAG";

    //全屏播放视频关闭手势滑动
    public static final String KEY_SHOW_VIDEO_SLIDE_CLOSE_TAG = "KEY_SHOW_VIDEO_SLIDE_CLOSE_TAG";

    //刷新次数
    public static final String KEY_FEED_REFRESH_TIMES_TAG = "KEY_FEED_REFRESH_TIMES_TAG";

    public static final String KEY_SHOW_FUNC_FRAGMENT_TAG = "KEY_SHOW_FUNC_FRAGMENT_TAG";

    //提现红点-最后一次显示时间
    public static final String KEY_CASHOUT_REDDOT_SHOW_TAG = "KEY_CASHOUT_REDDOT_SHOW_TAG";

    //详情页调试信息展示
    public static final String KEY_DEBUG_DETAIL_SHOW_FEEDINFO = "KEY_DEBUG_DETAIL_SHOW_FEEDINFO";

    public static final String KEY_NOTICE_SYSTEM_CONTENT = "MSG_SYSTEM_CONTENT";
    public static final String KEY_NOTICE_SYSTEM_TIME = "MSG_SYSTEM_TIME";
    public static final String KEY_NOTICE_INTERRATIVE_CONTENT = "MSG_INTERRATIVE_CONTENT";
    public static final String KEY_NOTICE_INTERRATIVE_TIME = "MSG_INTERRATIVE_TIME";
    public static final String KEY_NOTICE_FOLLOW_CONTENT = "MSG_FOLLOW_CONTENT";
    public static final String KEY_NOTICE_FOLLOW_TIME = "MSG_FOLLOW_TIME";
    public static final String KEY_FEED_DETAIL_DRAG_TAG = "KEY_FEED_DETAIL_DRAG_TAG";

    public static final String KEY_HOME_FEED_TIME_BEGIN = "KEY_HOME_FEED_TIME_BEGIN";

    /**
     * Used only as a prefix with "_" and a tab name appended, giving one 0/1 flag per tab.
     */
    public static final String KEY_FEED_TAB_RED_STATUS = "KEY_FEED_TAB_RED_STATUS";
    public static final String KEY_LAST_LOGIN_INFO = "KEY_LAST_LOGIN_INFO";
    public static final String KEY_LAST_REPORT_LIVE_REDDOT = "KEY_LAST_REPORT_LIVE_REDDOT";


    public static final String KEY_MOBILE_PLAY_TIP = "KEY_MOBILE_PLAY_TIP";

    public static final String KEY_GREEN_MODEL_STATUS = "KEY_GREEN_MODEL_STATUS";
    public static final String KEY_GREEN_MODEL_DIALOG = "KEY_GREEN_MODEL_DIALOG";

    //今日是否已经上报usereventlog
    public static final String KEY_TODAY_REPORT_USERENV = "KEY_TODAY_REPORT_USERENV";
    //今日是否已经聊过mood
    public static final String KEY_TODAY_IS_MOOD_CHAT = "KEY_TODAY_IS_MOOD_CHAT";

    //插屏广告
    public static final String KEY_DAY_DL_INTERSTITIALAD = "KEY_DAY_DL_INTERSTITIALAD";
    /**
     * The KEY_DAY_* keys hold the day of month (1 to 31) of the last counted show, not a flag.
     */
    public static final String KEY_DAY_FD_INTERSTITIALAD = "KEY_DAY_FD_INTERSTITIALAD";
    public static final String KEY_DAY_SR_INTERSTITIALAD = "KEY_DAY_SR_INTERSTITIALAD";
    /**
     * The KEY_TIMES_* keys hold the show count for the day stored under the matching KEY_DAY_*
     * key; it is reset to 1 when that day changes.
     */
    public static final String KEY_TIMES_DL_INTERSTITIALAD = "KEY_TIMES_DL_INTERSTITIALAD";
    public static final String KEY_TIMES_FD_INTERSTITIALAD = "KEY_TIMES_FD_INTERSTITIALAD";
    public static final String KEY_TIMES_SR_INTERSTITIALAD = "KEY_TIMES_SR_INTERSTITIALAD";

    //splash广告
    public static final String KEY_DAY_SPLASH_AD="KEY_DAY_SPLASH_AD";
    public static final String KEY_TIMES_SPLASH_AD="KEY_TIMES_SPLASH_AD";



    /**
     * Holds the day of month of the last counted download; KEY_TODAY_DOWNLOAD_TIMES counts
     * downloads for that day only.
     */
    public static final String KEY_DOWNLOAD_LAST_DAY = "KEY_DOWNLOAD_LAST_DAY";

    public static final String KEY_TODAY_DOWNLOAD_TIMES = "KEY_TODAY_DOWNLOAD_TIMES";

    /**
     * Single read path: the caller's default is passed through as the fallback, and the caller
     * casts the returned Object to the type it expects for that key.
     */
    public static Object getValue(String key, Object defValue) {
        return SharedPrefsUtil.get(filename, key, defValue);
    }

    /**
     * Single write path; content's runtime type (Integer, Long, String) decides how the value is
     * stored and so which cast the matching getter must use.
     */
    public static void setValue(String key, Object content) {
        SharedPrefsUtil.put(filename, key, content);
    }

    public static void SaveHomeNewsFeed(String content) {
        setValue(KEY_HOME_FEED_NEWS_CACHE, content);
    }

    public static String getHomeNewsFeed() {
        // Returns "" as the default, so callers can test for emptiness rather than null when
        // nothing has been cached.
        return (String) FeedCache.getValue(KEY_HOME_FEED_NEWS_CACHE, "");
    }

    public static boolean isFristPublishMood() {
        // Reads true while the stored int is 0, which also covers a key that has never been
        // written.
        return ((Integer) FeedCache.getValue(KEY_MOOD_FRIST_PUBLISH, 0)).intValue() == 0;
    }

    public static void setFristMoodPublish(boolean fristPublish) {
        int value = 0;
        if (fristPublish) {
            value = 1;
        }
        setValue(KEY_MOOD_FRIST_PUBLISH, value);
    }

    public static boolean getNewUserLoginTask() {
        // Same pattern used by every boolean flag in this class: an Integer read with default 0,
        // true only for exactly 1.
        return ((Integer) FeedCache.getValue(KEY_SHOW_NEW_USER_LOGIN_TAG, 0)).intValue() == 1;
    }

    public static void setNewUserLoginTask(boolean flag) {
        int _flag = flag ? 1 : 0;
        setValue(KEY_SHOW_NEW_USER_LOGIN_TAG, _flag);
    }

    static public void setVideoSlideCloseTip(boolean show) {
        int _show = show ? 1 : 0;
        setValue(KEY_SHOW_VIDEO_SLIDE_CLOSE_TAG, _show);
    }

    static public boolean getVideoSlideCloseTip() {
        return ((Integer) FeedCache.getValue(KEY_SHOW_VIDEO_SLIDE_CLOSE_TAG, 0)).intValue() == 1;
    }

    static public long getSystemNoticeTime() {
        // The cast unboxes through Long, so the value under this key must have been written as a
        // long (setSystemNoticeTime does so); an Integer stored here would throw.
        return (long) FeedCache.getValue(KEY_NOTICE_SYSTEM_TIME, 0L);
    }

    static public long getInteractiveNoticeTime() {
        return (long) FeedCache.getValue(KEY_NOTICE_INTERRATIVE_TIME, 0L);
    }

    static public long getNewFollowTime() {
        return (long) FeedCache.getValue(KEY_NOTICE_FOLLOW_TIME, 0L);
    }

    public static String getSystemNoticeContent() {
        return (String) FeedCache.getValue(KEY_NOTICE_SYSTEM_CONTENT, "");
    }

    public static String getInteractiveNoticeContent() {
        return (String) FeedCache.getValue(KEY_NOTICE_INTERRATIVE_CONTENT, "");
    }

    public static String getNewFollowContent() {
        return (String) FeedCache.getValue(KEY_NOTICE_FOLLOW_CONTENT, "");
    }

    public static void setSystemNoticeTime(long time) {
        FeedCache.setValue(KEY_NOTICE_SYSTEM_TIME, time);
    }

    public static void setInteractiveNoticeTime(long time) {
        FeedCache.setValue(KEY_NOTICE_INTERRATIVE_TIME, time);
    }

    public static void setNewFollowTime(long time) {
        FeedCache.setValue(KEY_NOTICE_FOLLOW_TIME, time);
    }

    static public void setSystemNoticeContent(String content) {
        FeedCache.setValue(KEY_NOTICE_SYSTEM_CONTENT, content);
    }

    static public void setInteractiveNoticeContent(String content) {
        FeedCache.setValue(KEY_NOTICE_INTERRATIVE_CONTENT, content);
    }

    static public void setInterractiveCache(String content, long time) {
        // Content and time are written as two separate setValue calls; a reader between them can
        // see the new content with the old time.
        setInteractiveNoticeContent(content);
        setInteractiveNoticeTime(time);
    }

    static public void setNewFollowContent(String content) {
        FeedCache.setValue(KEY_NOTICE_FOLLOW_CONTENT, content);
    }

    static public void setSysNoticeCache(String content, long time) {
        // Same two-step write as setInterractiveCache, content first and then time.
        setSystemNoticeContent(content);
        setSystemNoticeTime(time);
    }

    public static String getLastLoginInfo() {
        return (String) FeedCache.getValue(KEY_LAST_LOGIN_INFO, "");
    }

    public static void setLastLoginInfo(String info) {
        FeedCache.setValue(KEY_LAST_LOGIN_INFO, info);
    }


    static public void setDebugInfo_ShowFeedInfo(boolean flag) {
        FeedCache.setValue(KEY_DEBUG_DETAIL_SHOW_FEEDINFO, flag ? 1 : 0);
    }

    static public boolean getDebugInfo_ShowFeedInfo() {
        return ((Integer) FeedCache.getValue(KEY_DEBUG_DETAIL_SHOW_FEEDINFO, 0)).intValue() == 1;
    }

    /**
     * Returns true at most once per rolling 24-hour window and records the moment it does, so the
     * call both checks and consumes the permission.
     */
    static public boolean getCashoutRedDotCanshow() {
        // The default 0 makes the first ever call see an elapsed time far above one day, so it
        // returns true.
        long last = (long) FeedCache.getValue(KEY_CASHOUT_REDDOT_SHOW_TAG, 0L);
        long now = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so the elapsed time must reach 86,401,000
        // ms before the strict comparison below passes.
        long interval = (now - last) / 1000;
        // Example: last shown at T; at T+86,400 s interval is 86400 and the result is false, at
        // T+86,401 s it is true.
        if (interval > 86400l) {
            // The timestamp is updated only on a true result, so repeated false checks do not push
            // the window forward.
            FeedCache.setValue(KEY_CASHOUT_REDDOT_SHOW_TAG, now);
            return true;
        }
        return false;
    }

    static public boolean getShowFuctionFragment() {
        return ((Integer) FeedCache.getValue(KEY_SHOW_FUNC_FRAGMENT_TAG, 0)).intValue() == 1;
    }

    static public void SetShowFunctionFragment(boolean flag) {
        FeedCache.setValue(KEY_SHOW_FUNC_FRAGMENT_TAG, flag ? 1 : 0);

    }

    static public int getFeedRefreshTimes() {
        // The stored value must be an Integer; setFeedRefreshTimes writes an int, and the cast
        // unboxes it.
        return (int) FeedCache.getValue(KEY_FEED_REFRESH_TIMES_TAG, 0);
    }

    static public void setFeedRefreshTimes(int times) {
        FeedCache.setValue(KEY_FEED_REFRESH_TIMES_TAG, times);
    }

    static public boolean showPlayerTaskDialog() {
        // Cast through Integer; only a stored 1 counts as set.
        int value = (int) FeedCache.getValue(KEY_PLAYER_TASK_DIALOG_TAG, 0);
        return value == 1;
    }

    static public void setPlayerTaskDialog(boolean tag) {
        int _new = tag ? 1 : 0;
        FeedCache.setValue(KEY_PLAYER_TASK_DIALOG_TAG, _new);
    }

    static public boolean getMoodPublishButtonClicked() {
        return ((Integer) FeedCache.getValue(KEY_MOOD_PUBLISH_BUTTON_CLICK, 0)).intValue() == 1;
    }

    public static void setMoodPublishButtonClicked(boolean show) {
        int value = 0;
        if (show) {
            value = 1;
        }
        setValue(KEY_MOOD_PUBLISH_BUTTON_CLICK, value);
    }

    public static boolean getNologinSignInState() {
        return ((Integer) FeedCache.getValue(KEY_NOLOGIN_SIGNIN_TAG, 0)).intValue() == 1;
    }

    public static boolean isReportInstallList() {
        return ((Integer) FeedCache.getValue(KEY_REPORT_INSTALLLIST, 0)).intValue() == 1;
    }

    public static void setNologinSignInState(boolean show) {
        int value = 0;
        if (show) {
            value = 1;
        }
        setValue(KEY_NOLOGIN_SIGNIN_TAG, value);
    }

    public static void SetReportInstallList(boolean useShould) {
        int value = 0;
        if (useShould) {
            value = 1;
        }
        setValue(KEY_REPORT_INSTALLLIST, value);
    }

    /**
     * True only when the current time and the recorded install time fall on the same day of month
     * and are no more than 24 hours apart.
     */
    public static boolean isInstallFirstDay() {


        // One Calendar is reused for both timestamps, so the current day must be read out before
        // setTime is called with the install time.
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);

        // On the very first call this records the current time as the install time, so the method
        // then returns true.
        long installTime = getInstallTimeStap();
        Date installData = new Date(installTime);
        calendar.setTime(installData);
        int firstDay = calendar.get(calendar.DAY_OF_MONTH);

        // Example: installed at 23:00, checked at 00:10 the next day; the day numbers differ, so
        // this returns false although only 70 minutes passed.
        if (curDay != firstDay) return false;

        // 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in an int; the difference is compared as a
        // long.
        if ((curTimeStamp - installTime) > (24 * 60 * 60 * 1000))
            return false;
        return true;
    }

    /**
     * Lazily creates the install timestamp: a stored 0 (never written) is replaced by the current
     * time and saved, so later calls return the same value.
     */
    public static long getInstallTimeStap() {
        long mInstallTimeStamp = ((Long) FeedCache.getValue(KEY_INSTALL_TIMESTAMP, 0L)).longValue();
        if (0 == mInstallTimeStamp) {
            mInstallTimeStamp = System.currentTimeMillis();
            setValue(KEY_INSTALL_TIMESTAMP, mInstallTimeStamp);
        }

        return mInstallTimeStamp;
    }


    /**
     * Adds time to the stored count unless it already exceeds 5, and returns the resulting count.
     */
    public static int AddCommentShowTime(int time) {
        int before = ((Integer) FeedCache.getValue(KEY_COMMENT_SHOW_TIME, 0)).intValue();
        // The cap is checked before adding, so the stored value can pass 5 once: before 5 and time
        // 3 store 8, and the next call returns 8 unchanged.
        if (before > 5) {
            return before;
        }
        int now = before + time;
        setValue(KEY_COMMENT_SHOW_TIME, now);
        return now;
    }

    public static int getCommentShowTime() {
        return ((Integer) FeedCache.getValue(KEY_COMMENT_SHOW_TIME, 0)).intValue();
    }

    public static void ClearCommentShowTime() {
        setValue(KEY_COMMENT_SHOW_TIME, 0);
    }

    /**
     * Counter starting at 0 for a never-written key; setPrecacheTag raises it by one per call.
     */
    public static int getPrecachTag() {
        return ((Integer) FeedCache.getValue(KEY_PRECACHE_USE_TAG, 0)).intValue();
    }

    public static void setPrecacheTag() {
        // Read-modify-write across two calls with no locking, so two concurrent callers can both
        // store the same incremented value.
        setValue(KEY_PRECACHE_USE_TAG, getPrecachTag() + 1);
    }

    public static String getRemoteConfig(String key) {
        // Default "" lets callers tell a missing config from a cached one by an empty check.
        return (String) FeedCache.getValue(KEY_REMOTE_CONFIG_CACHE + key, "");
    }

    public static void SaveRemoteConfig(String key, String config) {
        setValue(KEY_REMOTE_CONFIG_CACHE + key, config);
    }

    public static boolean getPlayLikeTaskTips() {
        return ((Integer) FeedCache.getValue(KEY_PLAYER_LIKE_TASK_TAG, 0)).intValue() == 1;
    }

    public static void setPlayLikeTaskTips(boolean tips) {
        int _tips = tips ? 1 : 0;
        setValue(KEY_PLAYER_LIKE_TASK_TAG, _tips);
    }


    public static boolean getPlayCommentTaskTips() {
        return ((Integer) FeedCache.getValue(KEY_PLAYER_COMMENT_TASK_TAG, 0)).intValue() == 1;
    }

    public static void setPlayCommentTaskTips(boolean tips) {
        int _tips = tips ? 1 : 0;
        setValue(KEY_PLAYER_COMMENT_TASK_TAG, _tips);
    }

    static public void SetPlayTaskProgress(long progress) {
        FeedCache.setValue(KEY_PLAY_TASK_PROGRESS_TAG, progress);
    }

    static public long getPlayTaskProgress() {
        // The value must be stored as a long, which SetPlayTaskProgress does because its parameter
        // is long.
        return (long) FeedCache.getValue(KEY_PLAY_TASK_PROGRESS_TAG, 0L);
    }

    static public void SetHomeFeedTimeBegin(long time) {
        FeedCache.setValue(KEY_HOME_FEED_TIME_BEGIN, time);
    }

    static public long getHomeFeedTimeBegin() {
        return (long) FeedCache.getValue(KEY_HOME_FEED_TIME_BEGIN, 0L);
    }


    static public void SetFeedTabRedDot(String tab, boolean bNew) {
        int toSave = bNew ? 1 : 0;
        // Example: tab "hot" and bNew true store 1 under "KEY_FEED_TAB_RED_STATUS_hot".
        FeedCache.setValue(KEY_FEED_TAB_RED_STATUS + "_" + tab, toSave);
    }


    static public boolean getFeedTabRedDot(String tab) {
        // Must build the key exactly as SetFeedTabRedDot does, or it reads a different entry and
        // gets the default 0.
        return ((Integer) FeedCache.getValue(KEY_FEED_TAB_RED_STATUS + "_" + tab, 0)).intValue() == 1;
    }

    static public void SetClassSetTag(boolean tag) {
        FeedCache.setValue(KEY_CLASS_SET_TAG, tag ? 1 : 0);
    }

    static public boolean getClassSetTag() {
        return ((Integer) FeedCache.getValue(KEY_CLASS_SET_TAG, 0)).intValue() == 1;
    }

    static public boolean getFeedDetailDragTip() {
        return ((Integer) FeedCache.getValue(KEY_FEED_DETAIL_DRAG_TAG, 0)).intValue() == 1;
    }

    static public void setFeedDetailDragTip(boolean tips) {
        int _tips = tips ? 1 : 0;
        setValue(KEY_FEED_DETAIL_DRAG_TAG, _tips);
    }

    static public long getLastReportLiveReddot() {
        // The stored value must be a long; setLastReportLiveReddot writes one.
        return (long) FeedCache.getValue(KEY_LAST_REPORT_LIVE_REDDOT, 0L);
    }

    static public void setLastReportLiveReddot(long tips) {
        setValue(KEY_LAST_REPORT_LIVE_REDDOT, tips);
    }

    static public void SetLastMobileNetTip(long time) {
        setValue(KEY_MOBILE_PLAY_TIP, time);
    }

    static public long getLastMobileNetTip() {
        // Holds whatever long SetLastMobileNetTip was given; the default 0 is returned when none
        // was written.
        return (long) FeedCache.getValue(KEY_MOBILE_PLAY_TIP, 0L);
    }

    static public void SetGreenModel(boolean green) {
        setValue(KEY_GREEN_MODEL_STATUS, green ? 1 : 0);
    }

    static public boolean isSetGreenModel() {
        // Same 0/1 int flag layout as the other boolean settings.
        return ((Integer) FeedCache.getValue(KEY_GREEN_MODEL_STATUS, 0)).intValue() == 1;
    }

    static public void setShowGreenModelDialog(boolean show) {
        setValue(KEY_GREEN_MODEL_DIALOG, show ? 1 : 0);
    }

    static public boolean isShowGreenModelDialog() {
        return ((Integer) FeedCache.getValue(KEY_GREEN_MODEL_DIALOG, 0)).intValue() == 1;
    }

    /**
     * Compares only the day of month with the one saved by setTodayIsMoodChat; the default 0 never
     * equals a day of month (1 to 31), so it is false before the first save.
     */
    public static boolean TodayIsMoodChat() {
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);
        // The value under this key is an int day of month, not a 0/1 flag, so it must be written
        // by setTodayIsMoodChat.
        int lastDay = (int) FeedCache.getValue(KEY_TODAY_IS_MOOD_CHAT, 0);

        return curDay == lastDay;
    }

    /**
     * Stores today's day of month, so TodayIsMoodChat is true for the rest of that day.
     */
    public static void setTodayIsMoodChat() {
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);

        setValue(KEY_TODAY_IS_MOOD_CHAT, curDay);
    }

    /**
     * Returns whether today was already marked before this call and marks it if not, so the first
     * call of a day returns false and later calls that day return true.
     */
    public static boolean setAndGetReportUserEvn() {
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);
        int lastDay = (int) FeedCache.getValue(KEY_TODAY_REPORT_USERENV, 0);

        boolean reported = curDay == lastDay;

        // Writes only when the stored day differs, leaving an existing same-day mark untouched.
        if (!reported)
            setValue(KEY_TODAY_REPORT_USERENV, curDay);

        return reported;
    }

    /**
     * 根据参数不同，增加不同的记录
     */
    static public void AddShowInterstitialAdCount(String key1, String key2) {
        // key1 holds the day of month of the last count and key2 that day's count; both must be
        // keys the getter below is given in the same order.
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);
        // The default 0 never matches a real day of month, so the first ever call takes the reset
        // branch.
        int lastDay = (int) FeedCache.getValue(key1, 0);

        // Example: key1 holds 14; on day 15 it becomes 15 and key2 becomes 1; a second call on day
        // 15 makes key2 2.
        if (lastDay != curDay) {
            setValue(key1, curDay);
            setValue(key2, 1);
        } else {
            // Same-day increment is a separate read and write, not atomic across callers.
            int times = (int) FeedCache.getValue(key2, 0);
            setValue(key2, times + 1);
        }
    }

    /**
     * Returns today's count for the key pair, or 0 when the stored day is not today; nothing is
     * written here, so a stale count stays stored until the next add resets it.
     */
    static public int getShowInterstitialAdCount(String key1, String key2) {
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);
        int lastDay = (int) FeedCache.getValue(key1, 0);

        // Example: key1 holds 14 and key2 holds 3; on day 14 this returns 3, on day 15 it returns
        // 0.
        if (lastDay != curDay) {
            return 0;
        } else {
            return (int) FeedCache.getValue(key2, 0);
        }
    }

    /**
     * Each Add/get pair below passes the same two keys to the shared helpers, keeping each ad
     * placement's day and count apart.
     */
    public static void AddDLShowInterstitialAdCount() {
        AddShowInterstitialAdCount(KEY_DAY_DL_INTERSTITIALAD, KEY_TIMES_DL_INTERSTITIALAD);
    }

    public static int getDLShowIntrstitialAdCount() {
        return getShowInterstitialAdCount(KEY_DAY_DL_INTERSTITIALAD, KEY_TIMES_DL_INTERSTITIALAD);
    }

    public static void AddFDShowInterstitialAdCount() {
        AddShowInterstitialAdCount(KEY_DAY_FD_INTERSTITIALAD, KEY_TIMES_FD_INTERSTITIALAD);
    }

    public static int getFDShowIntrstitialAdCount() {
        return getShowInterstitialAdCount(KEY_DAY_FD_INTERSTITIALAD, KEY_TIMES_FD_INTERSTITIALAD);
    }

    public static void AddSRShowInterstitialAdCount() {
        AddShowInterstitialAdCount(KEY_DAY_SR_INTERSTITIALAD, KEY_TIMES_SR_INTERSTITIALAD);
    }

    public static int getSRShowIntrstitialAdCount() {
        return getShowInterstitialAdCount(KEY_DAY_SR_INTERSTITIALAD, KEY_TIMES_SR_INTERSTITIALAD);
    }

    /**
     * The splash counter reuses the interstitial helpers with its own key pair.
     */
    public static void AddShowSplashAdCount(){
        AddShowInterstitialAdCount(KEY_DAY_SPLASH_AD,KEY_TIMES_SPLASH_AD);
    }

    public static int getShowSplashAdCount(){
        return getShowInterstitialAdCount(KEY_DAY_SPLASH_AD,KEY_TIMES_SPLASH_AD);
    }



    /**
     * Same day-reset counting as AddShowInterstitialAdCount, but with the download key pair fixed.
     */
    public static void AddTodayDownloadTime() {
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);
        int lastDay = (int) FeedCache.getValue(KEY_DOWNLOAD_LAST_DAY, 0);

        // On a new day the count restarts at 1 for this download instead of adding to the previous
        // day's total.
        if (lastDay != curDay) {
            setValue(KEY_DOWNLOAD_LAST_DAY, curDay);
            setValue(KEY_TODAY_DOWNLOAD_TIMES, 1);
        } else {
            int times = (int) FeedCache.getValue(KEY_TODAY_DOWNLOAD_TIMES, 0);
            setValue(KEY_TODAY_DOWNLOAD_TIMES, times + 1);
        }
    }

    /**
     * Mirrors getShowInterstitialAdCount: 0 when the stored day is not today, otherwise the stored
     * count, with no write.
     */
    public static int GetTodayDownLoadTime() {
        Calendar calendar = Calendar.getInstance();
        long curTimeStamp = System.currentTimeMillis();
        Date curDate = new Date(curTimeStamp);
        calendar.setTime(curDate);
        int curDay = calendar.get(calendar.DAY_OF_MONTH);
        int lastDay = (int) FeedCache.getValue(KEY_DOWNLOAD_LAST_DAY, 0);

        // The default 0 for the day key means a device that never counted a download gets 0 here.
        if (lastDay != curDay) {
            return 0;
        } else {
            return (int) FeedCache.getValue(KEY_TODAY_DOWNLOAD_TIMES, 0);
        }
    }
}
