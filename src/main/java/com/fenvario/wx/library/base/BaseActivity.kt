/*
 * Runs every screen's setup in a fixed order and keeps ActivityCollector's record in step with the
 * screen's lifetime.
 */
package com.fenvario.wx.library.base

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.utils.ActivityCollector
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.jetbrains.anko.AnkoLogger

/**
 * Base of the app's screens: shows the layout of [getLayoutId], then runs [initView] and
 * [initListener]. Every screen is kept in [ActivityCollector] while it lives.
 */
abstract class BaseActivity : RxAppCompatActivity(), AnkoLogger {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be in place before initView, so that initView can look up its views.
        setContentView(getLayoutId())
        ActivityCollector.instance.addActivity(this)
        initView(savedInstanceState)
        initListener()
    }

    protected open fun initView(savedInstanceState: Bundle?) {}

    open fun initListener() {}

    /**
     * Paints the status bar in the given colour.
     */
    fun initStatusBar(@ColorRes color: Int) {
        // Expects a colour resource id, which is resolved here to a colour value; a raw colour
        // value passed in would be looked up as if it were an id.
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    override fun onDestroy() {
        // The screen leaves the collector before the platform teardown runs.
        ActivityCollector.instance.removeActivity(this)
        super.onDestroy()
    }
}
