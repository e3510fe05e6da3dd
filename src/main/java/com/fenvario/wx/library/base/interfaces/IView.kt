/*
 * View that owns its presenter and attaches itself to it in initPresenter, which must run before
 * the presenter needs the view.
 */
package com.fenvario.wx.library.base.interfaces

/**
 * description: MVVM/MVP BaseView
 */
interface IView<P : IBasePresenter> : IBaseView {

    override fun initPresenter() {
        getMPresenter().attachView(this)
    }

    fun getMPresenter(): P

    fun setMPresenter(mPresenter: P)
}
