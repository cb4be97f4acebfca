/*
 * Plays timed vibration patterns through the system Vibrator service and cancels them.
 */
package com.tellavik.bigdevice.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 系统自带的振动服务
 */
public class VibratorPlayer {

    private Vibrator vibrator;

    public VibratorPlayer(Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 播放振动。
     *
     * @param delay    停顿的时间（单位：ms）
     * @param duration 震动的时间（单位：ms）
     * @param loop     是否循环振动，true：震动会一直重复，false：震动一次
     */
    public void play(long delay, long duration, boolean loop) {
        // The pattern starts with an off period, so the device waits delay ms and then vibrates
        // for duration ms.
        long[] timing = {delay, duration};
        // Repeat index 0 loops the pattern from its start until stop, and −1 plays it once.
        vibrator.vibrate(timing, loop ? 0 : -1);
    }

    public void stop() {
        vibrator.cancel();
    }

}
