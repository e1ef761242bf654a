/*
 * Builds a four-page ViewPager with titled tabs inside an app bar and opens CircleSearchActivity
 * from the search view. scrollToTop lets a caller expand the collapsed app bar again.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.activity.circle.CircleSearchActivity
import com.torteren.secondmoveliveproject.databinding.FragmentCircleBinding
import com.torteren.secondmoveliveproject.fragment.FragmentTabAdapter

/**
 * 圈子页 (主界面的一个标签): 动态, 推荐, 已加入, 我创建的 四个列表; 标题栏随列表滚动收起, 其中的搜索打开圈子搜索.
 */
class CircleFragment : Fragment() {

    private lateinit var binding: FragmentCircleBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCircleBinding.inflate(inflater, container, false)
        // Pages and titles are matched by index, so the two lists must keep the same length and
        // order.
        val fragments = listOf<Fragment>(DynamicListFragment(), CircleRecommendFragment(), JoinedCircleFragment(), OwnedCircleFragment())
        binding.viewPager.adapter = FragmentTabAdapter(childFragmentManager, fragments, arrayListOf("动态", "推荐", "已加入", "我创建的"))
        // A limit equal to the page count keeps all four pages alive once built, so switching tabs
        // does not recreate them.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tvSearch.setOnClickListener { startActivity(Intent(requireContext(), CircleSearchActivity::class.java)) }
        return binding.root
    }

    /* 回到顶部: 展开收起的标题栏 */
    fun scrollToTop() {
        // binding is lateinit, so this may be called only after onCreateView.
        binding.appBar.setExpanded(true)
    }
}
