package com.melmerix.hunliqiao.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.AddPersonBean

class AddPersonAdapter : BaseAdapter<AddPersonBean>(R.layout.item_add_person) {

    override fun convert(helper: BaseViewHolder, item: AddPersonBean) {

    }

    /**
     * convert is left empty; all binding happens here because the text watchers need the row
     * position to find the bean. They read it from the holder when the text changes, so a row
     * rebound or moved up by a removal writes its own bean.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // The first row gets "+", every other row "-"; both report clicks through the same
        // btn_add_item child id.
        if (position == 0) {
            holder.setText(R.id.btn_add_item, "+")
        } else {
            holder.setText(R.id.btn_add_item,"-")
        }
        holder.addOnClickListener(R.id.btn_add_item)

        holder.getView<EditText>(R.id.edit_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each change writes the whole current text into the row's bean, so the typed name is
            // held in mData rather than only in the view.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mData[holder.adapterPosition].name = s.toString()
            }
        })
        holder.getView<EditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mData[holder.adapterPosition].phone = s.toString()
            }
        })
    }
}
