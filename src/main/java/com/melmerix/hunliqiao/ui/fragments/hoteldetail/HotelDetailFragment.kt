/*
 * Shows a vertical list of banquet pictures and opens a photo viewer at the tapped picture. The
 * pictures travel as a serializable ArrayList under the "imgs" argument and are read back through
 * the mutableList getter. initView hands that list to the adapter and also builds a parallel list
 * of image URLs for PhotoActivity, so all setup happens there and lazyLoad stays empty.
 */
package com.melmerix.hunliqiao.ui.fragments.hoteldetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.HotelDetailImgAdapter
import com.melmerix.hunliqiao.model.BanquetDetailBannerImg
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import org.jetbrains.anko.startActivity

class HotelDetailFragment() :
    BaseFragment() {

    // The pictures ride in the arguments, so the fragment the system rebuilds after a rotation or
    // process death (through the no-argument constructor) still has them.
    constructor(mutableList: MutableList<BanquetDetailBannerImg>) : this() {
        arguments = Bundle().apply { putSerializable("imgs", ArrayList(mutableList)) }
    }

    /**
     * Each access deserializes from the arguments, and requireArguments throws if the fragment was
     * built with the no-argument constructor and never given arguments.
     */
    @Suppress("UNCHECKED_CAST")
    private val mutableList: MutableList<BanquetDetailBannerImg>
        get() = requireArguments().getSerializable("imgs") as MutableList<BanquetDetailBannerImg>

    private lateinit var mAdapter:HotelDetailImgAdapter


    override fun initView(view: View) {
        mAdapter = HotelDetailImgAdapter()
        requireView().findViewById<RecyclerView>(R.id.pic_recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.pic_recycler).adapter = mAdapter
        mAdapter.setNewData(mutableList)

        // URLs are collected in adapter order so a row position also indexes this list. Tapping
        // the third row sends "now" = 2, which points at that same picture's URL.
        val imgs = ArrayList<String>()

        imgs.clear()
        mutableList.forEach {
            imgs.add(it.imgUrl)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<PhotoActivity>("imgs" to imgs,"now" to position)
        }
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_hotel_detail


}
