/*
 * Shows each classification result as an item_filter_pop row, setting only its name into tv_name
 * through BaseQuickAdapter's convert hook.
 */
package com.melmerix.hunliqiao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.model.CaseClassifyTypeBean;

public class FilterPopAdapter extends BaseQuickAdapter<CaseClassifyTypeBean.ResultBean,BaseViewHolder> {
    public FilterPopAdapter() {
        super(R.layout.item_filter_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseClassifyTypeBean.ResultBean item) {
        helper.setText(R.id.tv_name,item.getName());
    }
}
