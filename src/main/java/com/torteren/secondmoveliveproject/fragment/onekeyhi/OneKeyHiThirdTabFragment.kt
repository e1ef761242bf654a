/*
 * Image material, type 3. Tapping add checks storage permission and opens PictureSelector for one
 * image. The chosen file's real path is uploaded and then saved with 0 seconds. Cancelling the
 * picker does nothing.
 */
package com.torteren.secondmoveliveproject.fragment.onekeyhi

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.adapter.onekeyhi.ImageAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils

/**
 * 搭讪图片: 选一张图片, 上传后保存.
 */
class OneKeyHiThirdTabFragment : OneKeyHiTabFragment(3) {

    override fun createAdapter() = ImageAdapter(false)

    override fun onAddClick() {
        val activity = requireActivity() as BaseActivityNew
        // The host must be a BaseActivityNew; a false result ends this tap without opening the
        // gallery.
        if (!activity.requestStoragePermission()) {
            return
        }
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureStyleUtils.createEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Single selection mode, so only the first element is read.
                    uploadAndSave(result[0].realPath, 0)
                }

                override fun onCancel() {}
            })
    }
}
