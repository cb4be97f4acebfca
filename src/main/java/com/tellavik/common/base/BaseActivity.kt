/*
 * Base activity that locks portrait, inflates the subclass layout, records itself in ActivityStack
 * while alive, and then calls onCreated and setListenerScope in that order. It is also the click
 * listener for views passed to addOnClickListener, and a main-thread coroutine scope that is
 * cancelled in onDestroy.
 */
package com.tellavik.common.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.tellavik.common.utils.ActivityStack
import com.tellavik.common.utils.hideNavigationBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, CoroutineScope by MainScope() {

    lateinit var activity: AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        hideNavigationBar(this)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//竖屏
        // The layout is set before onCreated runs, so subclasses can look up their views there.
        setContentView(getContentLayout())//设置 布局文件
        activity = this     //赋值
        ActivityStack.addActivity(activity)     //添加到 Activity 堆栈中
        // onCreated runs before setListenerScope, so views and data prepared in onCreated are
        // ready when the listeners are attached.
        onCreated(savedInstanceState)     //所有 孙类的 onCreated(savedInstanceState) 方法会在这里执行
        setListenerScope()      //所有 孙类的 setListenerScope 方法会在这里执行
    }

    /**添加 控件点击监听*/
    fun addOnClickListener(vararg v: View) {
        for (i in v) {
            i.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
    }

    /**设置透明状态栏，并使用深色状态栏图标--并没有隐藏底边导航栏*/
    fun fillScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**加载页面布局，子类重写*/
    abstract fun getContentLayout(): Int

    /**初始化所有的 Activity 必要数据, 如果 savedInstanceState 后续不用，就忽略*/
    abstract fun onCreated(savedInstanceState: Bundle?)

    /**为所有的可监听控件设置监听*/
    abstract fun setListenerScope()

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope stops every coroutine launched from this activity, so none of
        // them keeps running after it is destroyed.
        cancel()
        ActivityStack.removeActivity(activity)     //从 Activity 堆栈中移除
    }
}
