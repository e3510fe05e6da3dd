/*
 * Presenter contract that observes a lifecycle: attachView binds a view, and detachView runs
 * automatically on ON_DESTROY.
 */
package com.fenvario.wx.library.base.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * description: MVVM/MVP BasePresenter
 */
interface IBasePresenter : LifecycleObserver {
    fun attachView(mView: IBaseView)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun detachView()
}
