/*
 * Shows two record lists as swipeable pages under a row of text tabs that grow, shrink and turn
 * bold as the user swipes. initView builds the page adapter from two parallel lists, pages and
 * titles, then hands the same titles to initTabLayout. initTabLayout makes one title view per tab,
 * puts a fixed gap between titles, and binds the tab row to the pager. Once bound, the pager's
 * scroll drives each title's onEnter/onLeave callbacks, which set its scale and call setBlod.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.ui.fragments.fullreturn.AllocationRecordFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.SureRecordFragment
import com.melmerix.hunliqiao.util.DpUtils
import kotlinx.android.synthetic.main.activity_allocation_record.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class AllocationRecordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_allocation_record
    }

    /**
     * Scale of a fully unselected title. A selected title is drawn at 1.0, and titles in between
     * are linearly interpolated between the two values.
     */
    internal val mMinScale = 0.8f

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The titles are matched to the fragments below by index, so both lists must keep the same
        // order and length.
        val titles = listOf<String>("分配记录", "确认记录")

        val fragments = listOf<Fragment>(
            AllocationRecordFragment(),
            SureRecordFragment()
        )
        val adapter = BaseFragmentAdapter(
            supportFragmentManager,
            fragments.toTypedArray<Fragment>(),
            titles.toTypedArray<String>()
        )
        // With two pages, a limit of 2 keeps both fragments alive while swiping between them.
        vp.setOffscreenPageLimit(2)
        vp.setAdapter(adapter)
        initTabLayout(titles)
        img_back.setOnClickListener {
            finish()
        }

    }


    private fun initTabLayout(tabs: List<String>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                // Each title is inflated from its own layout, so its TextView is looked up inside
                // that view rather than in the activity.
                val commonPagerTitleView = CommonPagerTitleView(this@AllocationRecordActivity)
                commonPagerTitleView.setContentView(R.layout.tablayout_title_layout)
                val tv_tab_title: TextView =
                    commonPagerTitleView.findViewById(R.id.tv_tab_title)
                tv_tab_title.text = tabs[i]

                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onSelected(index: Int, totalCount: Int) {
                        tv_tab_title.setTextColor(ContextCompat.getColor(this@AllocationRecordActivity, R.color.colorAccent))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tv_tab_title.setTextColor(ContextCompat.getColor(this@AllocationRecordActivity, R.color.black_2))
                    }

                    // As a title leaves, its scale falls from 1.0 toward mMinScale. For example,
                    // leavePercent 0.5 gives 1 + (0.8 - 1) * 0.5 = 0.9.
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        commonPagerTitleView.scaleX = 1 + (mMinScale - 1) * leavePercent
                        commonPagerTitleView.scaleY = 1 + (mMinScale - 1) * leavePercent
                        // The title stays bold until the swipe is halfway, then loses bold.
                        setBlod(leavePercent < 0.5, tv_tab_title)
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // This mirrors onLeave. For example, enterPercent 0.5 gives 0.8 + 0.2 *
                        // 0.5 = 0.9, so a leaving and an entering title meet at the same size
                        // mid-swipe.
                        commonPagerTitleView.scaleX = mMinScale + (1.0f - mMinScale) * enterPercent
                        commonPagerTitleView.scaleY = mMinScale + (1.0f - mMinScale) * enterPercent
                        // The title becomes bold once the swipe reaches halfway, matching the
                        // point where the leaving title drops bold.
                        setBlod(enterPercent >= 0.5, tv_tab_title)
                    }
                })
                // Tapping a title moves the pager to that title's index.
                commonPagerTitleView.setOnClickListener { vp.setCurrentItem(i) }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // A zero line height and width keep the indicator invisible, so only scale and
                // bold mark the selected tab.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = 0f
                indicator.lineWidth = 0f
                return indicator
            }
        }

        (findViewById(R.id.magic_indicator) as MagicIndicator).navigator = commonNavigator
        // The divider draws nothing of its own. Its 45dp intrinsic width is what spaces the titles
        // apart in the title container.
        val divider = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return DpUtils.dp2px(45)
            }
        }
        val linearLayout = commonNavigator.titleContainer // must after setNavigator, because in setNavigator, titleContainer was created.
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        linearLayout.dividerDrawable = divider

        // Without this binding, the pager's scroll would not reach the navigator, and the scale
        // and bold callbacks would never fire.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), vp)
    }

    internal fun setBlod(blod: Boolean, textView: TextView) {
        // Each title view's own paint holds its bold state, so the paint is written only when it
        // differs from the value asked for.
        if (textView.paint.isFakeBoldText != blod) {
            textView.paint.isFakeBoldText = blod
        }
    }
}
