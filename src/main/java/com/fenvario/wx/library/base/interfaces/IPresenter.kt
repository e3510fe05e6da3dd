/*
 * Presenter whose view and model are held by implementers through getter and setter pairs.
 * attachView stores the view and registers the presenter on the view's lifecycle, so ON_DESTROY
 * triggers detachView. detachView detaches the model, then nulls both references.
 */
package com.fenvario.wx.library.base.interfaces

/**
 * description: MVVM/MVP Presenter
 */
interface IPresenter<V : IBaseView, M : IModel> : IBasePresenter {

    fun getMView(): V?

    fun setMView(mView: V?)

    fun getMModel(): M?

    fun setMModel(mModel: M?)

    fun getContext() {
        getMView()?.getContext()
    }

    private fun isViewAttached(): Boolean {
        return getMView() != null
    }

    fun checkViewAttached() {
        // Throws before attachView and after detachView, since both leave the view null.
        if (!isViewAttached()) throw MvpViewNotAttachedException()
    }

    override fun attachView(mView: IBaseView) {
        setMView(mView as V)
        mView.lifecycle.addObserver(this)
    }

    override fun detachView() {
        getMModel()?.onDetach()
        setMModel(null)
        setMView(null)
    }

    private class MvpViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")
}
