/*
 * View variant backed by a RecyclerView and typed by its presenter.
 */
package com.fenvario.wx.library.base.interfaces

import androidx.recyclerview.widget.RecyclerView

/**
 * description: MVVM/MVP ListView
 */
interface IListView<P : IBasePresenter> : IView<P> {
    fun getMRecyclerView(): RecyclerView
}
