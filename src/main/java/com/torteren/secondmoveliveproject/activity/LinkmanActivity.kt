/*
 * Hosts LinkmanTabsFragment in the shared list-page layout under a fixed title.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityListPageBinding
import com.torteren.secondmoveliveproject.fragment.contacts.LinkmanTabsFragment

/**
 * 联系人 (消息页打开): 两个标签的联系人列表.
 */
class LinkmanActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityListPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "联系人"
        binding.ivBack.setOnClickListener { finish() }
        // On recreation the fragment manager restores the existing fragment itself; adding another
        // here would stack a second copy over it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.flContainer.id, LinkmanTabsFragment()).commit()
        }
    }
}
