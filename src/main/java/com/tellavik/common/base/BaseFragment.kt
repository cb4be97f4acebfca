package com.tellavik.common.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

abstract class BaseFragment : Fragment(), View.OnClickListener, CoroutineScope by MainScope() {

    lateinit var activity: AppCompatActivity

    /**
     * A null layout id creates no view. Otherwise the layout is inflated without a parent, so the
     * root's layout params are dropped.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getContentLayout() == null) null else View.inflate(context, getContentLayout()!!, null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the host activity is not an AppCompatActivity.
        activity = getActivity() as AppCompatActivity     //获取所属的 Activity
        onCreated( savedInstanceState)     //所有 孙类重写的 onCreated(savedInstanceState) 会在这里执行
        setListenerScope()      //所有 孙类重写的 setListenerScope 会在这里执行
    }

    override fun onClick(v: View?) {
    }

    /**添加 监听控件*/
    fun addOnClickListener(vararg v: View) {
        for (i in v) {
            i.setOnClickListener(this)
        }
    }

    /**加载页面布局，子类重写*/
    abstract fun getContentLayout(): Int?

    /**初始化所有的 Activity 必要数据 子类重写，如果 savedInstanceState 后续不用，就忽略*/
    abstract fun onCreated(savedInstanceState: Bundle?)

    /**为所有的可监听控件设置监听，子类重写*/
    abstract fun setListenerScope()

    fun startActivity(clazz:Class<out Activity>){
        startActivity(Intent(activity,clazz))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The scope's coroutines are cancelled with the view, not the fragment, so coroutines tied to the view
        // stop here.
        coroutineContext.cancelChildren()
    }
}
