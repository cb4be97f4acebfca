/*
 * Keeps a process-wide list of activities that callers register and unregister, and closes them in
 * groups matched by simple class name. The list is a CopyOnWriteArrayList, so each loop walks a
 * snapshot and is not disturbed by adds or removes made meanwhile. Every close goes through
 * finish, which skips activities already finishing.
 */
package com.tellavik.common.utils

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

object ActivityStack {
    @JvmField
    var activityList = CopyOnWriteArrayList<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activityList.remove(activity)
    }

    /**
     * Returns the element added last, not the first one, or null when the list is empty.
     */
    @JvmStatic
    fun getFirstActivity(): Activity? {
        if (activityList.isNotEmpty()) {
            return activityList[activityList.size - 1]
        }
        return null
    }

    @JvmStatic
    fun isContains(clazz: Class<*>): Boolean {
        for (activity in activityList) {
            if (activity.javaClass.simpleName == clazz.simpleName) {
                return true
            }
        }
        return false
    }

    /**
     * A Throwable from any finish call is printed and ends the loop, so activities after it stay
     * open.
     */
    @JvmStatic
    fun finishAll() {
        try {
            for (activity in activityList) {
                finish(activity)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun finishOther(clazz: Class<*>) {
        // Matches are collected first and finished in a second pass.
        val finishList = ArrayList<Activity>()
        for (activity in activityList) {
            if (activity != null && activity.javaClass.simpleName != clazz.simpleName) {
                finishList.add(activity)
            }
        }
        for (activity in finishList) {
            finish(activity)
        }
    }

    @JvmStatic
    fun finishOther(activity: Activity) {
        val finishList = ArrayList<Activity>()
        for (item in activityList) {
            if (item != null && item.javaClass.simpleName != activity.javaClass.simpleName) {
                finishList.add(item)
            }
        }
        for (item in finishList) {
            finish(item)
        }
    }

    // 只有恰好一个同名页面时才关闭
    @JvmStatic
    fun finishActivity(activity: Activity) {
        var finishActivity: Activity? = null
        var isFirst = false
        for (item in activityList) {
            if (item != null) {
                if (item.javaClass.simpleName == activity.javaClass.simpleName) {
                    if (isFirst) {
                        finishActivity = null
                        break
                    }
                    isFirst = true
                    finishActivity = item
                }
            }
        }
        if (finishActivity != null) {
            finish(finishActivity)
        }
    }

    // 只有恰好一个同名页面时才关闭
    @JvmStatic
    fun finishActivity(clazz: Class<*>) {
        var finishActivity: Activity? = null
        var isFirst = false
        for (activity in activityList) {
            if (activity != null) {
                if (activity.javaClass.simpleName == clazz.simpleName) {
                    if (isFirst) {
                        finishActivity = null
                        break
                    }
                    isFirst = true
                    finishActivity = activity
                }
            }
        }
        if (finishActivity != null) {
            finish(finishActivity)
        }
    }

    @JvmStatic
    private fun finish(finishActivity: Activity) {
        if (!finishActivity.isFinishing)
            finishActivity.finish()
    }
}
