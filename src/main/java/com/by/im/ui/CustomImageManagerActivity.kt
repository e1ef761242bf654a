/*
 * Shows the user's custom images in a four-column grid and lets them add one image or delete a
 * selection. Server calls go through CustomImageViewModel, whose save, list and delete results are
 * observed from onCreate; a successful save or delete reloads the list, and every load rebuilds
 * the adapter with a blank entry at index 0 for the add button. Adding runs a chain of callbacks:
 * gallery pick, Luban compression, uploader init, upload, and finally saving the returned URL with
 * the picked image's size. Edit mode toggles the bottom bar and the adapter's selection, and
 * showSelection keeps the delete button and title in step with the selected count.
 */
package com.by.im.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.by.im.adapter.CustomImageAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.SelectModeConfig
import com.nuans.snapp.R
import com.cloud.oss.upload.core.CloudUploader
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.CustomImageBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.CustomImageManagerBinding
import com.torteren.secondmoveliveproject.dialog.circle.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import com.torteren.secondmoveliveproject.viewmodel.CustomImageViewModel
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class CustomImageManagerActivity : BaseActivityNew() {

    private lateinit var binding: CustomImageManagerBinding
    private lateinit var viewModel: CustomImageViewModel

    lateinit var adapter: CustomImageAdapter
    /**
     * Flipped on each tap of tvManage and passed to the adapter, which decides whether cells can
     * be selected.
     */
    private var isEditing = false
    /**
     * Pixel size of the most recently picked image, stored in onResult and read only when the
     * upload succeeds, so a second pick before then overwrites them.
     */
    var width = 0
    var height = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CustomImageManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.topBar)

        // The observers and the adapter must exist before initData asks for the list, because
        // onListLoaded writes straight into adapter.
        bindViewModel()
        initListener()
        initView()
        initData()
    }

    private fun bindViewModel() {
        viewModel = CustomImageViewModel()

        viewModel.saveResult.observe(this, ::onSaveResult)
        viewModel.listResult.observe(this, ::onListLoaded)
        viewModel.deleteResult.observe(this, ::onDeleteResult)
    }

    /**
     * Code 0 counts as success and triggers a reload so the new image appears; any other code only
     * shows the server message.
     */
    private fun onSaveResult(bean: WrapperBean) {
        if (bean.code == 0) {
            viewModel.loadList(UserInfoHelper.getUserInfo(this).data.id)
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onListLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            // The list is rebuilt from scratch, so three images from the server give four adapter
            // entries, the blank add-button entry first.
            adapter.images.clear()
            // first item is the placeholder for the add button
            adapter.images.add(CustomImageBean())
            // The cast only checks that data is a Collection; its elements are assumed to be
            // CustomImageBean.
            adapter.images.addAll(bean.data as Collection<CustomImageBean>)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onDeleteResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // Clearing before showSelection makes the delete button grey and disabled again, and
            // the reload drops the deleted images from the grid.
            adapter.selectedItems.clear()
            showSelection()
            viewModel.loadList(UserInfoHelper.getUserInfo(this).data.id)
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun onBackClicked(view: View) = finish()

    private fun initListener() {
        binding.ivBack.setOnClickListener(::onBackClicked)
        binding.tvManage.setOnClickListener(::onEditToggled)
        binding.tvDelete.setOnClickListener(::onDeleteClicked)
    }

    private fun onEditToggled(view: View) {
        isEditing = !isEditing
        if (isEditing) {
            binding.bottomBar.visibility = View.VISIBLE
            binding.tvManage.setText("取消")
        } else {
            binding.bottomBar.visibility = View.GONE
            binding.tvManage.setText("整理")
            // Leaving edit mode drops the selection and resets the delete button and the title, so
            // none carries into the next edit.
            adapter.selectedItems.clear()
            showSelection()
            binding.tvTitle.setText("添加的单个表情")
        }
        // notifyDataSetChanged redraws every cell so each one picks up the new editable state.
        adapter.setEditable(isEditing)
        adapter.notifyDataSetChanged()
    }

    private fun onDeleteClicked(view: View) {
        ConfirmDialog(this).also {
            it.alertDialog.show()
            it.binding.tvContent.setText("确定删除当前选中图片？")
            // Only the confirm button is wired here; the dialog stays open until the delete
            // request has been sent.
            it.binding.btnConfirm.setOnClickListener { v -> onDeleteConfirmed(it, v) }
        }
    }

    private fun onDeleteConfirmed(dialog: ConfirmDialog, view: View) {
        var ids = ""
        // Entries are destructured with the key ignored; each selected bean's id is appended after
        // a comma, so ids 5 and 9 give ",5,9", and substring(1) then drops the leading comma to
        // send "5,9".
        adapter.selectedItems.forEach { (_, bean) ->
            ids += "," + bean.id
        }
        viewModel.deleteImages(UserInfoHelper.getUserInfo(this).data.id, ids.substring(1))
        dialog.alertDialog.dismiss()
    }

    private fun initView() {
        // The blank entry is added before the first load so the add button shows while the list is
        // still loading.
        adapter = CustomImageAdapter(this).also { it.images.add(CustomImageBean()) }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        adapter.setListener(object : CustomImageAdapter.CustomImageAdapterListener {
            override fun onAddClicked() = pickImage()

            override fun onSelectionChanged() = showSelection()
        })
    }

    private fun showSelection() {
        // An empty selection greys out and disables delete; with two images selected, the title
        // and button label both show the count 2.
        if (adapter.selectedItems.isEmpty()) {
            binding.tvDelete.setTextColor(resources.getColor(R.color.gray_400))
            binding.tvDelete.setEnabled(false)
        } else {
            binding.tvDelete.setTextColor(resources.getColor(R.color.red))
            binding.tvDelete.setEnabled(true)
        }
        binding.tvTitle.setText("已选择" + adapter.selectedItems.size + "个表情")
        binding.tvDelete.setText("删除（" + adapter.selectedItems.size + "）")
    }

    private fun initData() {
        viewModel.loadList(UserInfoHelper.getUserInfo(this).data.id)
    }

    private fun pickImage() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureStyleUtils.create())
            .setImageEngine(PictureStyleUtils.createEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isGif(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Single selection mode means only result[0] matters; compressPath is preferred
                // over realPath, and if both are empty nothing is uploaded.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) return
                    val media = result[0]
                    val path = when {
                        !media.compressPath.isNullOrEmpty() -> {
                            media.compressPath
                        }
                        !media.realPath.isNullOrEmpty() -> {
                            media.realPath
                        }
                        !media.realPath.isNullOrEmpty() -> {
                            media.realPath
                        }
                        else -> {
                            ""
                        }
                    }
                    if (!path.isEmpty()) {
                        width = media.width
                        height = media.height
                        compressAndUpload(path)
                    }
                }

                override fun onCancel() {}
            })
    }

    private fun compressAndUpload(filePath: String) {
        Luban.with(this)
            .load(File(filePath))
            .ignoreBy(200)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(index: Int, file: File) = initUploader(file.absolutePath)

                // If compression fails, the original picked file is uploaded instead, so the add
                // still goes through.
                override fun onError(index: Int, throwable: Throwable) {
                    initUploader(filePath)
                }
            })
            .launch()
    }

    private fun initUploader(imagePath: String) {
        // The uploader is initialised before each upload, and the upload starts only from the
        // success callback.
        CloudUploader.init(object : SdkInitCallback() {
            override fun initSucess() {
                super.initSucess()
                uploadImage(imagePath)
            }

            override fun initFail() {
                super.initFail()
            }
        })
    }

    private fun uploadImage(filePath: String) {
        // The "image/" argument is passed with every upload; the callback below reports progress,
        // the final URL or failure.
        CloudUploader.upload(
            "image/",
            filePath,
            object : CloudUploader.OssUploadCallback {
                override fun progress(progress: Int) {
                    println("-----> $progress")
                }

                override fun success(url: String) {
                    println("-----> $url")
                    // The type is taken from the text after the last dot in the URL: ".gif" sends
                    // type 2, and anything else, such as ".png", sends 1.
                    val ext = url.substring(url.lastIndexOf("."))
                    // The width and height saved at pick time go along with the URL, and the save
                    // result then reloads the grid through onSaveResult.
                    viewModel.saveCustomImage(UserInfoHelper.getUserInfo(this@CustomImageManagerActivity).data.id, url, if (ext == ".gif") 2 else 1, width, height)
                }

                override fun failure() {
                    println("-----> failure")
                    // A failed upload only shows a toast; nothing is saved and the grid is left
                    // unchanged.
                    ToastUtils.show("上传失败")
                }
            }
        )
    }
}
