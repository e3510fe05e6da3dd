/*
 * Mutable event pairing a case classification result with a type id; the constructor stores both,
 * and the getters and setters read or replace them independently.
 */
package com.melmerix.hunliqiao.event;

import com.melmerix.hunliqiao.model.CaseClassifyBean;

public class CaseFilterEvent {
    private CaseClassifyBean.ResultBean mCaseClassifyBean;
    private String mTypeId;

    /**
     * Both arguments are stored as given, without checks; null is accepted for either.
     */
    public CaseFilterEvent(CaseClassifyBean.ResultBean mCaseClassifyBean, String mTypeId) {
        this.mCaseClassifyBean = mCaseClassifyBean;
        this.mTypeId = mTypeId;
    }

    public CaseClassifyBean.ResultBean getmCaseClassifyBean() {
        return mCaseClassifyBean;
    }

    public void setmCaseClassifyBean(CaseClassifyBean.ResultBean mCaseClassifyBean) {
        this.mCaseClassifyBean = mCaseClassifyBean;
    }

    public String getmTypeId() {
        return mTypeId;
    }

    public void setmTypeId(String mTypeId) {
        this.mTypeId = mTypeId;
    }
}
