/*
 * Builds a TextView that shows a countdown. The private constructor clamps the remaining time,
 * stores the pattern and shows the first formatted value. getmDateTv then starts an Android
 * CountDownTimer that rewrites the text every second and ends at all zeros. The same format method
 * serves the initial text, every tick and the finish, so the pattern only needs HH, mm or ss
 * placeholders where values should appear.
 */
package com.zaldadex.yb.timerUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 倒计时文字：按 HH、mm、ss 的格式每秒显示剩余时间，到 0 停止。
 * 用法：TimerUtils.getTimer(type, context, 剩余毫秒, "HH:mm:ss", 背景图片id).getmDateTv()，
 * 拿到的 TextView 已经开始倒计时，加到布局里即可。
 */
public class TimerUtils {

    private TextView mDateTv;
    private String mTimePattern;
    private long mGapTime;
    private CountDownTimer mTimer;

    private TimerUtils(Context context, long gapTime, String timePattern, int drawableId) {
        // Negative input becomes 0. That also makes startTimer skip creating a timer, so the view
        // just shows zeros.
        mGapTime = gapTime > 0 ? gapTime : 0;
        mTimePattern = timePattern;
        mDateTv = new TextView(context);
        // A drawableId of 0 leaves the TextView's default background untouched.
        if (drawableId != 0) {
            mDateTv.setBackgroundResource(drawableId);
        }
        mDateTv.setText(format(mGapTime));
    }

    /**
     * @param style       样式；只有纯文字一种（调用处都传 3）
     * @param gapTime     剩余的毫秒数，小于 0 时显示 0
     * @param timePattern 显示格式，HH 小时（不按天折回）、mm 分、ss 秒
     * @param drawableId  文字背景，0 表示没有
     */
    public static TimerUtils getTimer(int style, Context context, long gapTime, String timePattern, int drawableId) {
        return new TimerUtils(context, gapTime, timePattern, drawableId);
    }

    public TimerUtils setTimerTextSize(int size) {
        mDateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * 开始倒计时并返回显示它的 TextView
     */
    public TextView getmDateTv() {
        startTimer();
        return mDateTv;
    }

    private void startTimer() {
        // A non-null mTimer means a countdown is already running, so repeated getmDateTv calls do
        // not start a second one.
        if (mTimer != null || mGapTime == 0) {
            return;
        }
        // The total is mGapTime and the tick interval is 1000 ms. Each onTick rewrites the text
        // from the remaining milliseconds.
        mTimer = new CountDownTimer(mGapTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mDateTv.setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mDateTv.setText(format(0));
            }
        };
        mTimer.start();
    }

    private String format(long millis) {
        // Rounds up to whole seconds, so 1500 ms shows as 2 s and 0 stays 0. For example, 3725000
        // ms gives 3725 s, which becomes HH 01, mm 02, ss 05.
        long seconds = (millis + 999) / 1000;
        return mTimePattern
                .replace("HH", two(seconds / 3600))
                .replace("mm", two(seconds / 60 % 60))
                .replace("ss", two(seconds % 60));
    }

    private static String two(long n) {
        // Pads 0 to 9 with a leading zero. Larger values, such as 125 hours, are printed in full.
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
