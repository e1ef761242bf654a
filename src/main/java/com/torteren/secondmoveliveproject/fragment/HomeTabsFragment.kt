/*
 * Shows a tab strip over a ViewPager whose pages come from the pages list of title and factory
 * pairs. The adapter calls a factory whenever the pager needs a new fragment, and the same list
 * supplies the page count and tab titles. A page-change listener tells every VideoWallFragment
 * held by the child fragment manager whether the selected tab is the 视频 tab.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.activity.boy.ThrowBottleFragment
import com.torteren.secondmoveliveproject.activity.boy.videowall.VideoWallFragment
import com.torteren.secondmoveliveproject.activity.mine.HomeRecommendFragment
import com.torteren.secondmoveliveproject.activity.mine.HomeVideoFragment
import com.torteren.secondmoveliveproject.databinding.FragmentHomeTabsBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder

/**
 * 首页标签: 上方切换首页和各个发现页面; 视频墙只在选中时播放.
 */
class HomeTabsFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it is used only from onViewCreated onward.
     */
    private lateinit var binding: FragmentHomeTabsBinding

    /* 标签名与页面 */
    private val pages = listOf<Pair<String, () -> Fragment>>(
        "首页" to { HomePageFragmentNewCSSJ() },
        "推荐" to { HomeRecommendFragment() },
        "附近" to { NearbyPeopleFragment().apply { arguments = Bundle().apply { putInt("list_type", 4) } } },
        "视频" to { VideoWallFragment() },
        "匹配" to { MatchListFragment() },
        "召唤" to { HomeVideoFragment() },
        "缘分" to { HomePageFragmentCSSJ() },
        "漂流瓶" to { ThrowBottleFragment() },
        "好友" to { HomePageOneFragment() },
        "文章" to { UserDynamicFragment().apply { arguments = Bundle().apply { putString("userId", AppUserHolder.getUserInfo(this@HomeTabsFragment.requireContext()).data.id.toString()) } } },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the current page; neighbouring pages
        // stay started but not resumed until they are selected.
        binding.vpHome.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Each call builds a new fragment from the factory. FragmentPagerAdapter calls getItem
            // only when it holds no fragment for that position. The 文章 factory reads the logged-in
            // user's id through requireContext at that moment.
            override fun getItem(position: Int) = pages[position].second()
            override fun getCount() = pages.size
            override fun getPageTitle(position: Int) = pages[position].first
        }
        binding.vpHome.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The check matches by tab title, so the string must equal the title in pages.
                // Example: selecting position 3 (视频) passes true, and any other position passes
                // false.
                childFragmentManager.fragments.filterIsInstance<VideoWallFragment>().forEach { it.setVisibleToUser(pages[position].first == "视频") }
            }
        })
        // The tabs are built from the adapter's getCount and getPageTitle.
        binding.tabHome.setupWithViewPager(binding.vpHome)
    }
}
