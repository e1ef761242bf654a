/*
 * Shows a web page under a title bar: the "title" extra becomes the heading, the "url" extra is
 * loaded into the WebView, and the back icon closes the page.
 */
package com.torteren.secondmoveliveproject.activity.home

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityWebViewBinding

/**
 * 网页: 在标题 "title" 下加载 "url".
 */
class WebViewActivity : BaseActivityNew() {

    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = intent.getStringExtra("title")
        binding.ivBack.setOnClickListener { finish() }
        // A missing "url" extra loads an empty string instead of null.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
