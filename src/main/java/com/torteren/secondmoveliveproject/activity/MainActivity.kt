/*
 * Switches among four pages with a TabLayout. Each fragment is created on its first selection and
 * afterwards only hidden and shown, found again by the tag "tab" plus its position. No page is
 * shown explicitly at startup: adding the first tab to an empty TabLayout selects it, which calls
 * show(0).
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityMainBinding
import com.torteren.secondmoveliveproject.fragment.HomeTabsFragment
import com.torteren.secondmoveliveproject.fragment.MessageThreeFragmentCSSJ
import com.torteren.secondmoveliveproject.fragment.circle.CircleFragment
import com.torteren.secondmoveliveproject.fragment.MineFourFragmentCSSJ1

/**
 * 主界面: 底部标签切换各个页面.
 */
class MainActivity : BaseActivityNew() {

    private lateinit var binding: ActivityMainBinding

    /* 标签名与页面 */
    private val tabs = listOf<Pair<String, () -> Fragment>>(
        "首页" to { HomeTabsFragment() },
        "圈子" to { CircleFragment() },
        "消息" to { MessageThreeFragmentCSSJ() },
        "我的" to { MineFourFragmentCSSJ1() },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tabMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener is registered before the tabs are added, so the automatic selection of the
        // first tab reaches show().
        tabs.forEach { binding.tabMain.addTab(binding.tabMain.newTab().setText(it.first)) }
    }

    private fun show(position: Int) {
        // For example, the third tab uses the tag "tab2".
        val tag = "tab$position"
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every fragment, including the target; show() on the target in the same transaction
        // undoes that for it.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        // After recreation the restored fragments keep their tags, so they are found here instead
        // of being added twice.
        if (fragment == null) {
            transaction.add(binding.flContainer.id, tabs[position].second(), tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
    }
}
