/*
 * Shows a screen with a title bar, a back button, a release button and a view pager of tabs.
 * onCreate inflates the binding first, because every later step reads it. It then wires the two
 * buttons and fills the pager with its one fragment. initViewModel and initData run in the same
 * sequence but do nothing.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityCommendListBinding
import com.torteren.secondmoveliveproject.fragment.FragmentTabAdapter
import com.torteren.secondmoveliveproject.fragment.HotDynamicNewFragmentSCSJ

/**
 * Single-tab screen that hosts HotDynamicNewFragmentSCSJ and opens ReleaseDynamicNewSJActivity
 * from the release button.
 */
class CommendListActivity : BaseActivityNew() {
    private lateinit var binding: ActivityCommendListBinding
    /**
     * Backing list for the pager adapter, which receives this same list. initView appends to it
     * once per instance.
     */
    private val fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommendListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleLayout)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Opens the release screen with no extras and keeps this screen on the back stack.
        binding.releaseButton.setOnClickListener {
            var intent = Intent(this, ReleaseDynamicNewSJActivity::class.java)
            startActivity(intent)


        }
    }

    private fun initView() {
        val hotDynamicNewFragment = HotDynamicNewFragmentSCSJ()
        fragments.add(hotDynamicNewFragment)
        // Tab labels are matched to fragments by index, so this list must stay the same length and
        // order as fragments.
        val titles = ArrayList<String>()
        titles.add("动态")
        binding.viewPager.adapter =
            FragmentTabAdapter(supportFragmentManager, fragments, titles)
        // Set to the page count (1 here), so no page is torn down for being offscreen.
        binding.viewPager.offscreenPageLimit = fragments.size

    }

    private fun initViewModel() {
    }

    private fun initData() {
    }
}
