/*
 * Shows a list of groups that is reloaded from OneKeyHiGroupViewModel each time the screen
 * resumes. The edit header toggles an edit mode held in OneKeyHiGroupAdapter. In that mode a
 * selected row can be deleted with the bottom button; otherwise the button opens
 * OneKeyHiGroupSetActivity. When the adapter reports a chosen row, its bean is posted on the
 * default EventBus and the screen closes. updateActionButton derives the button's look from the
 * adapter's mode and selected position, so it runs after each change to either.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.onekeyhi.OneKeyHiGroupAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.databinding.ActivityOneKeyHiGroupBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel
import org.greenrobot.eventbus.EventBus

class OneKeyHiGroupActivity : BaseActivityNew() {
    private lateinit var binding: ActivityOneKeyHiGroupBinding
    private lateinit var viewModel: OneKeyHiGroupViewModel
    private lateinit var adapter: OneKeyHiGroupAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneKeyHiGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        // The observers are registered before the adapter exists. This works because LiveData
        // delivers only once the activity is started, and by then initView has set the adapter.
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = OneKeyHiGroupViewModel()
        viewModel.getGroupListData().observe(this) {
            if (it.code == 0) {
                adapter.getDataList().clear()
                // The adapter's rows are replaced in place. With an empty result, the list is
                // hidden and the state layout shows its empty view instead.
                adapter.getDataList().addAll(it.data as List<OneKeyHiGroupBean>)
                adapter.notifyDataSetChanged()
                if ((it.data as List<*>).isEmpty()) {
                    binding.recyclerView.visibility = View.GONE
                    binding.stateLayout.visibility = View.VISIBLE
                    binding.stateLayout.showEmptyView()
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.stateLayout.visibility = View.GONE
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        viewModel.getDeleteGroupData().observe(this) {
            if (it.code == 0) {
                // After a successful delete, the selection is cleared before the reload. The
                // button returns to its disabled state, and no old index is left pointing into the
                // new list.
                adapter.setSelectedPosition(-1)
                viewModel.loadGroupList()
                updateActionButton()
            }
            // The message is shown on success and on failure alike.
            ToastUtils.showToast(it.msg)
        }
    }

    private fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list on first open and again on returning from
        // OneKeyHiGroupSetActivity.
        viewModel.loadGroupList()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.btnAction.setOnClickListener {
            if (adapter.isEditMode()) {
                val list = adapter.getDataList()
                // In edit mode the button is enabled only while a row is selected (see
                // updateActionButton), so the selected position indexes a real row here.
                viewModel.deleteGroup(list[adapter.getSelectedPosition()].id)
            } else {
                startActivity(Intent(this, OneKeyHiGroupSetActivity::class.java))
            }
        }
        binding.tvEdit.setOnClickListener {
            // Every row is redrawn because the mode change affects all of them. Leaving edit mode
            // also drops the selection.
            adapter.setEditMode(!adapter.isEditMode())
            adapter.notifyDataSetChanged()
            if (!adapter.isEditMode()) {
                adapter.setSelectedPosition(-1)
                binding.tvEdit.text = "编辑"
            } else {
                binding.tvEdit.text = "完成"
            }
            updateActionButton()
        }
    }

    private fun updateActionButton() {
        if (adapter.isEditMode()) {
            // -1 means no row is selected, so the delete button is shown dimmed and disabled.
            if (adapter.getSelectedPosition() == -1) {
                binding.btnAction.text = "删除搭讪组合"
                binding.btnAction.isEnabled = false
                binding.btnAction.setBackgroundResource(R.drawable.shape_round_white8)
                binding.btnAction.setTextColor(resources.getColor(R.color.white45))
            } else {
                binding.btnAction.text = "删除搭讪组合"
                binding.btnAction.isEnabled = true
                binding.btnAction.setBackgroundResource(R.drawable.shape_round_pink)
                binding.btnAction.setTextColor(resources.getColor(R.color.white))
            }
        } else {
            // Outside edit mode the button leads to the configuration screen and is always
            // enabled.
            binding.btnAction.text = "搭讪组合配置"
            binding.btnAction.isEnabled = true
            binding.btnAction.setBackgroundResource(R.drawable.shape_one_key_send)
            binding.btnAction.setTextColor(resources.getColor(R.color.white))
        }
    }

    private fun initView() {
        adapter = OneKeyHiGroupAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setOnItemClickListener(object : OneKeyHiGroupAdapter.OnItemClickListener {
            override fun onRefresh() {
                // Restyles the button from the adapter's current mode and selection whenever the
                // adapter asks.
                updateActionButton()
            }

            override fun onItemSelected(bean: OneKeyHiGroupBean) {
                // Hands the chosen group to any EventBus subscriber, then closes this screen.
                EventBus.getDefault().post(bean)
                finish()
            }
        })
    }
}
