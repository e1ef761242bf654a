/*
 * Holds two contact lists in a ViewPager2, and the user switches between them only by tapping two
 * text tabs. initView builds two LinkmanListFragment pages with "type" 1 and 2 and gives them to
 * an adapter that returns them by position. Each tab handler moves the purple background to its
 * own tab and sets the pager to page 0 or 1. Swiping is turned off, so the page can only change
 * through the tabs, which keeps it matched to the highlighted tab.
 */
package com.torteren.secondmoveliveproject.fragment.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.databinding.LinkmanTabsBinding

class LinkmanTabsFragment : BaseFragment2() {
    private lateinit var binding: LinkmanTabsBinding

    /**
     * This is shared with TabPagerAdapter. Its order links pages to types: index 0 holds type 1
     * and index 1 holds type 2.
     */
    private val fragments = ArrayList<Fragment>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LinkmanTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initListener() {
        binding.tv1.setOnClickListener { view: View ->
            onFirstTabClick(view)
        }
        binding.tv2.setOnClickListener { view: View ->
            onSecondTabClick(view)
        }
    }

    /**
     * Marks the first tab as selected, then shows page 0, the type 1 list.
     */
    private fun onFirstTabClick(view: View) {
        binding.tv1.setBackgroundResource(R.drawable.shape_btn_purple)
        binding.tv2.setBackgroundResource(R.drawable.shape_round_white12)
        binding.viewPager.setCurrentItem(0)
    }

    /**
     * Marks the second tab as selected, then shows page 1, the type 2 list.
     */
    private fun onSecondTabClick(view: View) {
        binding.tv2.setBackgroundResource(R.drawable.shape_btn_purple)
        binding.tv1.setBackgroundResource(R.drawable.shape_round_white12)
        binding.viewPager.setCurrentItem(1)
    }

    override fun initData() {
    }

    override fun initView() {
        val fragment1 = LinkmanListFragment()
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        fragment1.arguments = bundle1

        val fragment2 = LinkmanListFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 2)
        fragment2.arguments = bundle2

        // A view made again gets the two new pages, not the ones the manager already holds.
        fragments.clear()
        fragments.add(fragment1)
        fragments.add(fragment2)
        binding.viewPager.setUserInputEnabled(false)//禁止滑动
        binding.viewPager.setAdapter(TabPagerAdapter(requireActivity(), fragments))
        // The limit equals the page count, 2, so the page that is not shown is still kept near the
        // current one.
        binding.viewPager.setOffscreenPageLimit(fragments.size)
    }

    /**
     * Returns the fragment instances it was given instead of making new ones, so the pages are the
     * ones built in initView.
     */
    class TabPagerAdapter(
        fm: FragmentActivity,
        private val list: ArrayList<Fragment>
    ) : FragmentStateAdapter(
        fm
    ) {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            return list[position]
        }
    }
}
