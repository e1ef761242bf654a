/*
 * Shows a four-column grid of menu entries whose set depends on the fragment arguments, and
 * reports the type code of a tapped entry to the host through listener. initView reads is_single
 * and is_show_circle, fills CustomMoreAdapter with either the single-mode menu or the general
 * menu, and then attaches it to the RecyclerView.
 */
package com.by.im

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.by.im.adapter.CustomMoreAdapter
import com.nuans.snapp.R
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.CustomMoreBean
import com.torteren.secondmoveliveproject.databinding.CustomMoreFragmentBinding
import com.spg.common.CommonConfig

/**
 *
 *可选择性的展示一个菜单
 *
 */
class CustomMoreFragment: BaseFragment2() {

    companion object{

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CustomMoreFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
    lateinit var act: FragmentActivity
    private lateinit var binding: CustomMoreFragmentBinding
    lateinit var adapter: CustomMoreAdapter
    override fun initListener() {

    }

    var isSingle = false
    var showCircle = false

    /**
     * The arguments must be set before the view is created; missing keys default to false, which
     * selects the general menu.
     */
    override fun initView() {
        arguments?.let {
            isSingle = it.getBoolean("is_single", false)
        }
        arguments?.let {
            showCircle = it.getBoolean("is_show_circle", false)
        }
        act= requireActivity()
        adapter= CustomMoreAdapter(act)
        // Single mode yields one to three entries: type 5 always, type 6 unless
        // CommonConfig.hideLiveShot is true, and type 7 only when showCircle is set. For example,
        // hideLiveShot false with showCircle false gives two entries.
        if (isSingle){
            adapter.items.add(CustomMoreBean("拍照交换",R.drawable.ic_custom_6,5))
            if (!CommonConfig.hideLiveShot){
                adapter.items.add(CustomMoreBean("现拍",R.drawable.ic_custom_7,6))
            }
            if (showCircle){
                adapter.items.add(CustomMoreBean("发送小圈",R.drawable.ic_custom_8,7))
            }
        }else{
            // Display order differs from the type codes: the cells carry 0, 3, 1, 2, 4, so a grid
            // position must not be treated as a type.
            adapter.items.add(CustomMoreBean("圈子",R.drawable.ic_custom_3,0))
            adapter.items.add(CustomMoreBean("表情",R.drawable.ic_custom_2,3))
            adapter.items.add(CustomMoreBean("红包",R.drawable.ic_custom_4,1))
            adapter.items.add(CustomMoreBean("图片",R.drawable.ic_custom_1,2))
            adapter.items.add(CustomMoreBean("大冒险",R.drawable.ic_custom_5,4))
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(act,4)

        adapter.listener=object:CustomMoreAdapter.OnMoreItemClickListener{
            override fun onItemClick(type: Int) {
                // Every branch passes the type through unchanged, so each type reaches onOperate
                // as it is; nothing happens while listener is null.
                when(type){
                    0-> listener?.onOperate(0)  //圈子
                    1-> listener?.onOperate(1)  //红包
                    2-> listener?.onOperate(2)  //图片
                    3-> listener?.onOperate(3)  //表情
                    else -> listener?.onOperate(type)

                }
            }
        }
    }


    override fun clearViewCache() {
        viewCache.clear()
    }
    protected val viewCache = mutableMapOf<Int, View>()
    override fun initData() {

    }
    /**
     * Empties viewCache whenever the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface OnOperateListener {
        fun onOperate(type: Int)
    }
    /**
     * Set by the host to receive the type code of each tapped entry.
     */
    var listener: OnOperateListener? = null

    private var selectedPosition = -1
}
