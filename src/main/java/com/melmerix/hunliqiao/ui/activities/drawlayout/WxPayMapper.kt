/*
 * As a Function from an order to an Observable, this fits flatMap: each order's transNumber goes
 * to the WeChat Pay request, and that request's reply becomes the next value.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.ResultWXPay
import com.melmerix.hunliqiao.model.WXOrderBean
import io.reactivex.Observable
import io.reactivex.functions.Function

object WxPayMapper : Function<WXOrderBean, Observable<ResultWXPay>> {

    override fun apply(wxOrderBean: WXOrderBean): Observable<ResultWXPay> {
        return MainRetrofit.apiService.wxPay(wxOrderBean.transNumber)
    }
}
