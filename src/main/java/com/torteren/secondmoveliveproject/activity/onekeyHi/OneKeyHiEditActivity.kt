/*
 * Hosts three tab fragments in a ViewPager2 with swiping turned off, so the page changes only
 * through the three tab headers. onCreate wires the header clicks, builds the fragment list and
 * adapter, then opens the tab named by the "select_menu" intent extra. selectTab is the one place
 * that moves the pager and restyles the headers, and currentTab records which page is shown.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityOneKeyHiEditBinding
import com.torteren.secondmoveliveproject.fragment.onekeyhi.OneKeyHiFirstTabFragment
import com.torteren.secondmoveliveproject.fragment.onekeyhi.OneKeyHiSecondTabFragment
import com.torteren.secondmoveliveproject.fragment.onekeyhi.OneKeyHiThirdTabFragment

class OneKeyHiEditActivity : BaseActivityNew() {
    private lateinit var binding: ActivityOneKeyHiEditBinding
    private val fragments = arrayListOf<Fragment>()
    private var currentTab = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneKeyHiEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        setupStatusBar()
        initListener()
        // initView has to run before initData, because selectTab sets the pager item and that
        // needs the adapter in place.
        initView()
        initData()
    }

    private fun setupStatusBar() {
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tabFirst.setOnClickListener {
            selectTab(0)
        }
        binding.tabSecond.setOnClickListener {
            selectTab(1)
        }
        binding.tabThird.setOnClickListener {
            selectTab(2)
        }
    }

    private fun initView() {
        fragments.add(OneKeyHiFirstTabFragment())
        fragments.add(OneKeyHiSecondTabFragment())
        fragments.add(OneKeyHiThirdTabFragment())
        // The header clicks are the only way to change page, which keeps currentTab in step with
        // the pager.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = FragmentListAdapter(this, fragments)
        // A limit equal to the list size keeps all three pages alive once created, so switching
        // tabs does not rebuild them.
        binding.viewPager.offscreenPageLimit = fragments.size
    }

    private fun initData() {
        // When the extra is missing or 0, selectTab returns at once because currentTab already
        // starts at 0, so the headers keep the styling the layout gives them.
        selectTab(intent.getIntExtra("select_menu", 0))
    }

    private fun selectTab(tab: Int) {
        if (tab == currentTab) return
        currentTab = tab
        binding.viewPager.setCurrentItem(currentTab)

        // All headers are first reset to the dim color with hidden indicators, then only the
        // chosen one is lit, so the previously lit tab never needs tracking.
        binding.tvTabFirst.setTextColor(resources.getColor(R.color.white45))
        binding.tvTabSecond.setTextColor(resources.getColor(R.color.white45))
        binding.tvTabThird.setTextColor(resources.getColor(R.color.white45))

        binding.indicatorFirst.visibility = View.INVISIBLE
        binding.indicatorSecond.visibility = View.INVISIBLE
        binding.indicatorThird.visibility = View.INVISIBLE

        if (currentTab == 0) {
            binding.indicatorFirst.visibility = View.VISIBLE
            binding.tvTabFirst.setTextColor(resources.getColor(R.color.white))
        } else if (currentTab == 1) {
            binding.indicatorSecond.visibility = View.VISIBLE
            binding.tvTabSecond.setTextColor(resources.getColor(R.color.white))
        } else {
            binding.indicatorThird.visibility = View.VISIBLE
            binding.tvTabThird.setTextColor(resources.getColor(R.color.white))
        }
    }

    companion object

    /**
     * Serves the fragments built in initView by position, so the list order must match tab indices
     * 0, 1 and 2.
     */
    class FragmentListAdapter : FragmentStateAdapter {
        private var list = arrayListOf<Fragment>()

        constructor(fm: FragmentActivity, list: ArrayList<Fragment>) : super(fm) {
            this.list = list
        }

        override fun getItemCount() : Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            return list[position]
        }
    }
}
