/*
 * View contract that is also a LifecycleOwner so presenters can observe it, with loading and error
 * callbacks and an RxLifecycle transformer for binding streams.
 */
package com.fenvario.wx.library.base.interfaces

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * description: MVVM/MVP BaseView
 */
interface IBaseView : LifecycleOwner {

    fun getContext(): Context?

    fun initPresenter()

    fun showLoading()

    fun dismissLoading()

    fun showError(msg: String, errorCode: Int)

    fun <T> bindLifecycle(): LifecycleTransformer<T>
}
