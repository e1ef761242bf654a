/*
 * Kotlin fragment template whose subclasses supply their own view. onViewCreated calls initView,
 * initListener and initData in that order, so listeners attach to views that exist and data loads
 * last. The loading helpers forward through safe casts to a BaseActivityNew host and do nothing
 * otherwise.
 */
package com.torteren.secondmoveliveproject.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper

/**
 * 页面模板 (Kotlin): 子类给出视图, 在 initView / initListener / initData 中初始化.
 */
abstract class BaseFragment2 : Fragment() {

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /* 释放页面缓存的视图, 子类按需重写 */
    open fun clearViewCache() {
    }

    fun showLoading() {
        (activity as? BaseActivityNew)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseActivityNew)?.hideLoading()
    }

    /* 当前登录用户 */
    fun getUserInfo(): MinePersonalBean.DataBean {
        // requireContext throws when the fragment is not attached, so call this only while it is
        // attached.
        return UserInfoHelper.getUserInfo(requireContext()).data
    }
}
