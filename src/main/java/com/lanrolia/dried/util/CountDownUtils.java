/*
 * Wraps an Android CountDownTimer in a lazily created shared instance and reports each one-second
 * tick as an mm:ss string. Callers chain getInstance, setOnTimeListener and setStartTime, then
 * build, then timerStart; timerCancel stops the timer and clears the listener. The timer and the
 * listener are static, so every instance shares them, and each build replaces the timer for all
 * callers.
 */
package com.lanrolia.dried.util;

import android.os.CountDownTimer;

public class CountDownUtils {
    public      long                time;
    public      static volatile CountDownUtils countDownUtils;
    /**
     * Stays null until build runs, so timerStart and timerCancel need build first.
     */
    public      static CountDownTimer timer;
    public      static OnTimeListener timeListener;

    public CountDownUtils() {

    }

    public static CountDownUtils getInstance() {

        if (countDownUtils == null) {       //Single Checked
            synchronized (CountDownUtils.class) {   //同步锁
                if (countDownUtils == null) {   //Double Check
                    countDownUtils = new CountDownUtils();
                }
            }
        }
        return countDownUtils;
    }

    public CountDownUtils setOnTimeListener(OnTimeListener listener) {
        // This writes the static listener through an instance reference, so it replaces the
        // listener for every caller.
        this.timeListener = listener;
        return countDownUtils;
    }

    public CountDownUtils setStartTime(long time) {
        this.time = time;
        return countDownUtils;
    }

    public CountDownUtils build() {
        // time is the total length in milliseconds and 1000 the tick interval. Each build makes a
        // new timer without cancelling the previous one. The listener is read when each tick
        // fires, not here, so a listener set after build still receives the ticks.
        timer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (timeListener != null)
                    timeListener.onTick(formatTime(millisUntilFinished),millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (timeListener != null)
                    timeListener.onFinish();
            }
        };
        return countDownUtils;
    }

    /**
     * Leftover milliseconds are dropped. Example: 125000 ms gives 125 seconds, 2 minutes and a
     * remainder of 5, so "02:05". Minutes of 10 or more print without padding: 6000000 ms gives
     * "100:00", and 999 ms gives "00:00".
     */
    public String formatTime(long millisUntilFinished) {
        long second  = millisUntilFinished / 1000;
        int minutes = (int) (second / 60);
        String time;
        if (minutes < 10) {
            if (second % 60 < 10) {
                time = "0" + minutes + ":0" + second % 60;
            } else {
                time = "0" + minutes + ":" + second % 60;
            }
        } else {
            if (second % 60 < 10) {
                time = minutes + ":0" + second % 60;
            } else {
                time = minutes + ":" + second % 60;
            }
        }
        return time;

    }

    public void timerStart() {
        timer.start();
    }

    public void timerCancel() {
        timer.cancel();
        // With the listener cleared, a later run reports nothing until setOnTimeListener is called
        // again.
        timeListener = null;
    }

    public interface OnTimeListener {
        public void onTick(String time,long millisUntilFinished);

        public void onFinish();
    }
}
