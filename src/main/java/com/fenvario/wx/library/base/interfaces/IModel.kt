/*
 * Model that gathers Rx subscriptions in one CompositeDisposable through addDisposable and clears
 * them in onDetach.
 */
package com.fenvario.wx.library.base.interfaces

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * description: MVVM/MVP Model
 */
interface IModel : IBaseModel {

    fun getMCompositeDisposable(): CompositeDisposable

    override fun onDetach() {
        // clear() cancels the subscriptions but keeps the container usable, so a later
        // addDisposable still works.
        if (!getMCompositeDisposable().isDisposed) getMCompositeDisposable().clear()
    }

    fun addDisposable(disposable: Disposable) {
        getMCompositeDisposable().add(disposable)
    }
}
