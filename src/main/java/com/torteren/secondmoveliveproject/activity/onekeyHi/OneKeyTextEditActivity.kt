/*
 * Lets the user type a text item, shows a live character count, and returns the trimmed text to
 * the caller as the "content" extra with RESULT_OK. Empty or whitespace-only input is refused with
 * a toast, and the screen stays open.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.OneKeyTextEditBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils

class OneKeyTextEditActivity : BaseActivityNew() {

    private lateinit var binding: OneKeyTextEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化 ViewBinding
        binding = OneKeyTextEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.llRoot)

        observeViewModel()
        initListener()
        initView()
        initData()
    }

    private fun observeViewModel() {

    }

    /**
     * 作用: 绑定点击事件
     */
    private fun initListener() {
        // 返回
        binding.ivBack.setOnClickListener { finish() }
        // 监听输入框变化 -> 更新字数统计
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The count uses the untrimmed length, so leading and trailing spaces are counted
                // even though saving removes them. A null sequence shows 0.
                binding.tvCount.text = "${s?.length ?: 0}/50"
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // 点击保存 -> 返回结果
        binding.tvSave.setOnClickListener {
            // Trimming before the empty check also rejects input made only of whitespace.
            val content = binding.etContent.text.toString().trim()
            // 校验
            if (content.isEmpty()) {
                ToastUtils.show("请填写内容")
                return@setOnClickListener
            }
            val resultIntent = Intent()
            resultIntent.putExtra("content", content)
            // The caller only receives the "content" extra if it started this screen for a result.
            // The finish() that follows delivers it.
            setResult(RESULT_OK, resultIntent)

            finish()
        }
    }

    private fun initView() {

    }

    private fun initData() {

    }
}
