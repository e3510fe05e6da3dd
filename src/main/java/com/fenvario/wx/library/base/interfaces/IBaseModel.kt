/*
 * Contract for a model that releases its resources when its presenter detaches.
 */
package com.fenvario.wx.library.base.interfaces

/**
 * description: MVVM/MVP BaseModel
 */
interface IBaseModel {
    fun onDetach()
}
