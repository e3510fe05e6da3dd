/*
 * Contract for a page's loading and empty-data states: an implementation supplies the layout,
 * switches a given container view between states, and handles taps on the empty view.
 */
package com.fenvario.wx.library.utils

import android.view.View

interface EmptyView {

    /**
     * 获取加载页面的布局文件ID
     */
    fun getLayoutId(): Int

    /**
     * 显示为正在加载状态
     */
    fun showLoading(containView: View)

    /**
     * 判断是否正在加载
     */
    fun isLoading(containView: View): Boolean

    /**
     * 显示为数据为空状态
     */
    fun showEmpty(containView: View)

    /**
     * 空数据时是否可以重新加载
     */
    val canLoading: Boolean

    /**
     * 空视图的点击事件
     */
    fun onEmptyClick()
}
