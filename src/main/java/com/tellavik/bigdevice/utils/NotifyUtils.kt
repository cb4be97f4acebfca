/*
 * Posts fence-exit notifications through the system NotificationManager. notify builds a
 * notification from a dog name and a fence name, then posts it under an id that grows by one on
 * each call, so the notifications stack. On Android O and newer, every build registers the channel
 * first. A tap opens MainMapActivity in a new, cleared task.
 */
package com.tellavik.bigdevice.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.tellavik.bigdevice.App
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.activity.MainMapActivity

object NotifyUtils {
    /**
     * Holds the next notification id, and because of the post-increment the first notification
     * uses 0.
     */
    private var id = 0
    private var channelId = "OUT_OF_THE_FENCE"
    private var channelName = "OUT_OF_THE_FENCE"

    /**
     * 显示通知
     * @param dogName 狗的名字
     * @param fenceName 围栏的名字
     */
    fun notify(dogName: String, fenceName: String) {
        getNotificationManager().notify(id++, getNotificationBuilder(dogName, fenceName).build())
    }

    /**
     * 获取通知构建器
     * @param dogName 狗的名字
     * @param fenceName 围栏的名字
     * @return NotificationCompat.Builder 通知构建器
     */
    private fun getNotificationBuilder(dogName: String, fenceName: String): NotificationCompat.Builder {
        val intent = Intent(App.instance, MainMapActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 0 and an equal intent are used every time, so all notifications share one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            App.instance,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // The channel turns on red lights and vibration with the pattern 100, 100, 200 ms, is
            // secret on the lock screen, and asks to bypass Do Not Disturb.
            channel.apply {
                canBypassDnd()
                enableLights(true)
                lockscreenVisibility = Notification.VISIBILITY_SECRET
                lightColor = Color.RED
                canShowBadge()
                enableVibration(true)
                getAudioAttributes()
                group
                setBypassDnd(true)
                vibrationPattern = longArrayOf(100, 100, 200)
                shouldShowLights()
            }
            // Creating a channel that already exists does not fail, so the repeated calls are
            // harmless.
            getNotificationManager().createNotificationChannel(channel)
        }

        return NotificationCompat.Builder(App.instance, channelId).apply {
            setContentTitle("Out of the fence")
            setContentText("$dogName   Fence:$fenceName")
            setSmallIcon(R.mipmap.logo)
            // A tap removes the notification and fires the pending intent.
            setAutoCancel(true)
            setContentIntent(pendingIntent)
            priority = NotificationCompat.PRIORITY_DEFAULT
        }
    }

    /**
     * 获取通知管理器
     * @return NotificationManager 通知管理器
     */
    private fun getNotificationManager(): NotificationManager {
        return App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
