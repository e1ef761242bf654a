/*
 * Builds a screen with a back button, a release button and a single-tab view pager. onCreate sets
 * the inflated binding as the content view and pads the title layout. It then attaches click
 * handlers and sets up the pager in that order. The view-model and data hooks are empty, so the
 * displayed content comes only from the hosted fragment.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.activity.dongtai.ReleaseDynamicNewSJActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityCommendListSJBinding
import com.torteren.secondmoveliveproject.fragment.FragmentTabAdapter
import com.torteren.secondmoveliveproject.fragment.HotDynamicNewFragmentSCSJ

class CommendListSJActivity : BaseActivityNew() {
    /**
     * Assigned in onCreate before any other member reads it. Reading it earlier would throw, since
     * it is lateinit.
     */
    private lateinit var binding: ActivityCommendListSJBinding
    private val fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommendListSJBinding.inflate(layoutInflater)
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
        // Starts the release screen without extras. This activity stays open underneath.
        binding.releaseButton.setOnClickListener {
            var intent = Intent(this, ReleaseDynamicNewSJActivity::class.java)
            startActivity(intent)


        }
    }

    private fun initView() {
        val hotDynamicNewFragment = HotDynamicNewFragmentSCSJ()
        fragments.add(hotDynamicNewFragment)
        // Each title pairs with the fragment at the same index, so one fragment gets one title.
        val titles = ArrayList<String>()
        titles.add("动态")
        binding.viewPager.adapter =
            FragmentTabAdapter(supportFragmentManager, fragments, titles)
        // Equals fragments.size, so every page stays alive while the pager exists.
        binding.viewPager.offscreenPageLimit = fragments.size

    }

    private fun initViewModel() {
    }

    private fun initData() {
    }
}
