/*
 * Keeps one running CountDownTimer per string key in a static map shared across the process.
 * startCountdown cancels any timer already under the key and subtracts the time elapsed since
 * futureTime. It then either reports finish at once or starts and stores a new timer.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.os.CountDownTimer;

import java.util.HashMap;

/**
 * 计时器管理
 */

public class CountdownTimers {

    public static long SECOND_MILLIS = 1000;
    public static long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static HashMap<String, CountDownTimer> timers = new HashMap<String, CountDownTimer>();

    public static HashMap<String, CountDownTimer> getTimers() {
        return timers;
    }


    /**
     * 开始计时
     */
    public static void startCountdown(long countdownTime, long futureTime, long interval, String key, final FinishCallback finishListener) {
        // 如果已存在，先结束之前的定时器
        if (timers.get(key) != null) {
            timers.get(key).cancel();
        }
        // 扣除已经过去的时间
        long finalTime = countdownTime - (System.currentTimeMillis() - futureTime);

        if (finalTime <= 0) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        } else {
            CountDownTimer countdownTimer = new SkuCountdownTimer(finalTime, interval, finishListener);
            countdownTimer.start();
            timers.put(key, countdownTimer);
        }
    }

    interface FinishCallback {
        void onFinish();
    }


}
