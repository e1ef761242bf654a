/*
 * Shows the user's saved custom images in a four-column grid whose first cell is a blank
 * placeholder that opens CustomImageManagerActivity. initView builds the adapter and its click
 * handling, and initListener then creates CustomImageViewModel, subscribes to its save, list and
 * delete results and requests the list. A delete goes through a confirmation dialog that records
 * the row in selectedPosition before sending the request, and the delete result later removes that
 * row. A send tap is handed to the host through listener.
 */
package com.by.im

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.by.im.ui.CustomImageManagerActivity
import com.torteren.secondmoveliveproject.adapter.CustomImageAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.CustomImageBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.CustomImageFragmentBinding
import com.torteren.secondmoveliveproject.dialog.circle.ConfirmDialog
import com.torteren.secondmoveliveproject.viewmodel.CustomImageViewModel
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 *
 * 自定义图片面板：首格打开管理页，其余图片可发送或删除
 *
 */
class CustomImageFragment : BaseFragment2() {

    private lateinit var binding: CustomImageFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CustomImageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
    interface OnSendImageListener {
        fun onSendImage(image: CustomImageBean)
    }
    lateinit var adapter: CustomImageAdapter
    /**
     * Set by the host; while it is null, send taps are dropped.
     */
    var listener: OnSendImageListener? = null
    lateinit var vm: CustomImageViewModel
    lateinit var act: FragmentActivity
    override fun initListener() {
        observeViewModel()
    }

    /**
     * Assigns act, which observeViewModel also reads, so this must run before initListener or the
     * lateinit access fails.
     */
    override fun initView() {
        act= requireActivity()
        adapter = CustomImageAdapter(act)
        // Position 0 is always a blank bean that serves as the add cell, and onListResult puts it
        // back on every reload.
        adapter.items.add(CustomImageBean())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(act,4)
        adapter.listener = object : CustomImageAdapter.OnImageActionListener {
            override fun onAddClick() {
                startActivity(Intent(requireActivity(),CustomImageManagerActivity::class.java))
            }

            override fun onSendClick(bean: CustomImageBean) {
                // Only beans with state 1 are forwarded to the host; taps on any other state do
                // nothing.
                if (bean.state==1) listener?.onSendImage(bean)
            }

            override fun onDeleteClick(bean: CustomImageBean, position: Int) {
                    val deleteDialog = ConfirmDialog(act as AppCompatActivity)
                    deleteDialog.alertDialog.show()
                    deleteDialog.binding.tvContent.text="确定删除当前图片？"
                    deleteDialog.binding.btnConfirm.setOnClickListener{
                        // Saved for onDeleteResult, which removes this adapter row only once the
                        // server answers with code 0.
                        selectedPosition = position
                        vm.deleteImages(AppUserHolder.UserInfoHelper.getUserInfo(act).data.id, bean.id.toString())
                        deleteDialog.alertDialog.dismiss()
                    }

            }

        }
    }

    private fun observeViewModel() {
        vm = CustomImageViewModel()

        // The observers use the activity as lifecycle owner. A successful save triggers a fresh
        // list load, so the grid picks up newly added images.
        vm.saveResult.observe(act) { bean ->
            onRefreshResult(bean)
        }
        vm.listResult.observe(act) { bean ->
            onListResult(bean)
        }
        vm.deleteResult.observe(act) { bean ->
            onDeleteResult(bean)
        }
        vm.loadList(AppUserHolder.UserInfoHelper.getUserInfo(act).data.id)
    }
    private fun onDeleteResult(bean: WrapperBean) {
        // Code 0 means success; any other code leaves the grid unchanged and shows the server
        // message.
        when (bean.code) {
            0 -> {
                adapter.items.removeAt(selectedPosition)
                adapter.notifyItemRemoved(selectedPosition)
            }
            else -> {
                ToastUtils.showToast(bean.msg)
            }
        }    }
    private fun onListResult(bean: WrapperBean) {
        when (bean.code) {
            0 -> {
                // The list is rebuilt from scratch with the placeholder first, so server item n
                // lands at adapter position n + 1; for example, three images give four cells.
                adapter.items.clear()
                adapter.items.add(CustomImageBean())
                adapter.items.addAll(bean.data as Collection<CustomImageBean>)
                adapter.notifyDataSetChanged()
            }
            else -> {
                ToastUtils.showToast(bean.msg)
            }
        }    }

    private fun onRefreshResult(bean: WrapperBean) {
        when (bean.code) {
            0 -> {
                vm.loadList(AppUserHolder.UserInfoHelper.getUserInfo(act).data.id)
            }
            else -> {
                ToastUtils.showToast(bean.msg)
            }
        }    }

    //待删除图片的位置
    private var selectedPosition: Int = -1

    override fun initData() {
    }
    protected val viewCache = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Empties viewCache whenever the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
