/*
 * Wires a RecyclerView to a BaseQuickAdapter. The adapter init installs item and child click
 * listeners that drop repeat taps within 500 ms. It inflates an optional EmptyView layout, tags it
 * with its EmptyView so checkEmptyView can find it, and attaches the adapter last. Debounce times
 * are kept on each tapped view under id_view_single_click.
 */
package com.fenvario.wx.library.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 初始化 RecyclerView：固定尺寸、布局管理器及可选的分割线
 */
fun RecyclerView.init(fixedSize: Boolean = true,
                      layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
                      divider: RecyclerView.ItemDecoration? = null) {
    setHasFixedSize(fixedSize)
    this.layoutManager = layoutManager
    // Each call with a divider adds another decoration.
    if (divider != null) addItemDecoration(divider)
}

fun <T> BaseQuickAdapter<T, *>.init(recycler: RecyclerView, emptyView: EmptyView? = null,
                                    childClick: ((T, View, Int) -> Unit)? = null,
                                    itemClick: ((T, View, Int) -> Unit)? = null) {
    if (itemClick != null) setOnItemClickListener { adapter, view, i ->
        val tag = view.getTag(R.id.id_view_single_click)
        // An untapped view has no tag, so lastTime is 0 and the first tap passes; with taps at
        // 1000 and 1300 ms, the second is dropped because 300 is not above 500.
        val lastTime: Long = if (tag is Long) tag else 0
        if (System.currentTimeMillis() - lastTime > 500) {
            view.setTag(R.id.id_view_single_click, System.currentTimeMillis())
            val data = adapter.getItem(i)
            if (data != null) itemClick(data as T, view, i)
        }
    }
    // The third argument is the item position, used to fetch the item and passed on as the
    // callback's Int.
    if (childClick != null) setOnItemChildClickListener { adapter, view, id ->
        val tag = view.getTag(R.id.id_view_single_click)
        val lastTime: Long = if (tag is Long) tag else 0
        if (System.currentTimeMillis() - lastTime > 500) {
            view.setTag(R.id.id_view_single_click, System.currentTimeMillis())
            val data = adapter.getItem(id)
            if (data != null) childClick(data as T, view, id)
        }
    }
    if (emptyView != null) {
        val inflate = LayoutInflater.from(recycler.context).inflate(emptyView.getLayoutId(), recycler, false)
        inflate.setTag(R.id.id_recycler_empty_view_op, emptyView)
        setEmptyView(inflate)
        inflate.setOnClickListener { v ->
            if (emptyView.canLoading) {
                // Taps during loading are ignored; a debounced tap shows loading and asks the
                // EmptyView to reload.
                if (!emptyView.isLoading(v)) {
                    val tag = v.getTag(R.id.id_view_single_click)
                    val lastTime: Long = if (tag is Long) tag else 0
                    if (System.currentTimeMillis() - lastTime > 500) {
                        v.setTag(R.id.id_view_single_click, System.currentTimeMillis())
                        emptyView.showLoading(v)
                        emptyView.onEmptyClick()
                    }
                }
            } else {
                emptyView.showEmpty(v)
            }
        }
        var observer = recycler.getTag(R.id.id_recycler_adapter_observer)
        // A tagged InnerObserver is unregistered from the adapter it holds and reused; otherwise a
        // new one wraps this adapter.
        if (observer is InnerObserver) {
            observer.adapter.unregisterAdapterDataObserver(observer)
        } else {
            observer = InnerObserver(this)
        }
        registerAdapterDataObserver(observer)
        // Sets the initial state before any data arrives.
        if (emptyView.canLoading) emptyView.showLoading(inflate) else emptyView.showEmpty(inflate)
    }
    recycler.adapter = this
}

fun BaseQuickAdapter<*, *>.checkEmptyView() {
    val cacheView = emptyView
    if (cacheView is ViewGroup) {
        // The empty view is read as a container whose first child is the layout tagged in init;
        // when data is empty, that layout is switched to its empty state.
        val tag = cacheView.getChildAt(0).getTag(R.id.id_recycler_empty_view_op)
        if (tag is EmptyView && data.isEmpty()) {
            val child = cacheView.getChildAt(0)
            tag.showEmpty(child)
        }
    }
}
