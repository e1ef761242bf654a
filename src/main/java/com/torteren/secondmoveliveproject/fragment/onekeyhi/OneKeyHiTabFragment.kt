/*
 * Shared base for the material tabs. It lists the current user's items of one oneChatType through
 * OneKeyHiGroupViewModel, and supports deleting and adding them. The list LiveData refills the
 * adapter. The material LiveData reports both saves and deletes; on success it posts
 * RefreshOneKeyHiEvent and reloads the list. Subclasses supply the adapter and the add action and
 * finish through save or uploadAndSave.
 */
package com.torteren.secondmoveliveproject.fragment.onekeyhi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cloud.oss.upload.core.CloudUploader
import com.torteren.secondmoveliveproject.adapter.onekeyhi.MaterialAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.FragmentOneKeyHiTabBinding
import com.torteren.secondmoveliveproject.event.RefreshOneKeyHiEvent
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 一类搭讪素材的编辑页: 列出自己的素材, 可删除; 添加由子类给出 (文字 / 录音 / 选图).
 * oneChatType: 1 文字, 2 语音, 3 图片.
 */
abstract class OneKeyHiTabFragment(private val oneChatType: Int) : BaseFragment2() {

    protected lateinit var binding: FragmentOneKeyHiTabBinding
    /**
     * Created directly with the fragment, so its state lasts only as long as this fragment
     * instance.
     */
    protected val viewModel = OneKeyHiGroupViewModel()
    private lateinit var adapter: MaterialAdapter

    abstract fun createAdapter(): MaterialAdapter

    /* 添加一条素材, 完成后调用 save */
    abstract fun onAddClick()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOneKeyHiTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        adapter = createAdapter()
        // A delete goes straight to the view model; the list changes only after materialLiveData
        // reports success and load runs.
        adapter.onDeleteListener = { bean: OneKeyHiBean -> viewModel.deleteMaterial(bean.id) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed;
        // initView adds them again for the next view.
        viewModel.listLiveData().observe(viewLifecycleOwner) { bean ->
            if (bean.code == 0) {
                adapter.getDataList().clear()
                // The response data is cast to a list of OneKeyHiBean without a check.
                adapter.getDataList().addAll(bean.data as List<OneKeyHiBean>)
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
        viewModel.materialLiveData().observe(viewLifecycleOwner) { bean ->
            hideLoading()
            if (bean.code == 0) {
                // Other listeners are told to refresh before this tab reloads its own list.
                EventBus.getDefault().post(RefreshOneKeyHiEvent())
                load()
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
    }

    override fun initListener() {
        binding.tvAdd.setOnClickListener { onAddClick() }
    }

    override fun initData() {
        load()
    }

    private fun load() {
        // Queries by the logged-in user's id and this tab's type.
        viewModel.getOneKeyHiList(hashMapOf<String, Any>("userId" to getUserInfo().id, "oneChatType" to oneChatType))
    }

    protected fun save(content: String, seconds: Int) {
        // Text calls this directly; voice and images reach it after an upload.
        viewModel.saveMaterial(oneChatType, content, seconds)
    }

    /* 上传本地文件后保存为素材 */
    protected fun uploadAndSave(path: String, seconds: Int) {
        showLoading()
        // Every file goes to the image/ prefix, voice recordings included.
        CloudUploader.upload("image/", path, object : CloudUploader.OssUploadCallback {
            override fun progress(progress: Int) {}

            override fun success(url: String) {
                // Loading stays shown until materialLiveData reports the save result.
                save(url, seconds)
            }

            override fun failure() {
                hideLoading()
                ToastUtils.showToast("上传失败")
            }
        })
    }
}
