/*
 * Base fragment for tabbed map screens that inflates the layout id its subclass returns and tracks
 * whether its tab is visible. Tab selection and unselection flip isTabVisible and call onTabResume
 * or onTabPause. The Android onResume and onPause callbacks forward to those hooks only while the
 * tab is visible, so a hidden tab runs no resume or pause logic. onFragmentCreated runs once the
 * view exists.
 */
package com.tellavik.bigdevice.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * 地图相关的Fragment基类
 */
abstract class BaseMapFragment : Fragment() {
    protected var isTabVisible = false
    /**
     * Starts true and becomes false on the first onTabSelected call, so it marks whether the tab
     * has ever been shown.
     */
    protected var isFirstResume = true
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getContentLayout(), container, false)
    }
    
    abstract fun getContentLayout(): Int
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(savedInstanceState)
    }
    
    abstract fun onFragmentCreated(savedInstanceState: Bundle?)
    
    /**
     * Tab显示时调用
     */
    open fun onTabSelected() {
        isTabVisible = true
        if (isFirstResume) {
            isFirstResume = false
        }
        onTabResume()
    }
    
    /**
     * Tab隐藏时调用
     */
    open fun onTabUnselected() {
        isTabVisible = false
        onTabPause()
    }
    
    /**
     * Tab显示时的恢复逻辑
     */
    open fun onTabResume() {
        isTabVisible = true
    }
    
    /**
     * Tab隐藏时的暂停逻辑
     */
    open fun onTabPause() {
        isTabVisible = false
    }
    
    override fun onResume() {
        super.onResume()
        if (isTabVisible) {
            onTabResume()
        }
    }
    
    override fun onPause() {
        super.onPause()
        if (isTabVisible) {
            onTabPause()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag stops onResume from calling onTabResume after the view is rebuilt,
        // until the tab is selected again.
        isTabVisible = false
    }
    
    /**
     * 处理按键事件
     * @return true表示事件已处理，false表示未处理
     */
    open fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The default leaves every key unconsumed, so callers fall back to their own handling.
        return false
    }
    
    /**
     * 刷新页面
     */
    open fun onRefresh() {
        // 子类可以重写此方法来实现刷新逻辑
    }
}
