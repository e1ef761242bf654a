/*
 * Builds an invite poster for the circle passed as "data": it fills in the avatar, name and short
 * ID and draws a QR code of the invite link. The save button renders the laid-out poster into a
 * bitmap and writes it as a PNG to the shared Pictures collection through MediaStore. The result
 * of the save is reported in a toast.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivityCirclePosterBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.QrCodeUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 圈子邀请海报: 额外参数 "data" 为圈子 (CircleBean). 头像, 名称, ID 和邀请链接的二维码, 可存到相册.
 */
class CircleCreateImageActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCirclePosterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "生成邀请海报"
        binding.ivBack.setOnClickListener { finish() }
        // The extra must be a CircleBean; a missing or different extra makes this cast throw
        // before anything is shown.
        val circle = intent.getSerializableExtra("data") as CircleBean
        ImageLoader.loadImage(circle.groupHeads, binding.ivAvatar)
        binding.tvName.text = circle.minGroupName
        binding.tvId.text = "圈子ID：${circle.shortId}"
        // 与邀请弹窗分享的链接相同
        val link = AppUserHolder.getShareBaseUrl() + "?groupId=" + circle.id + "&inviteCode=" + AppUserHolder.getUserInfo(this).data.code
        // The QR code is drawn black on white and set directly as the image.
        binding.ivQrCode.setImageBitmap(QrCodeUtils.createQrCodeBitmap(link, resources.getColor(R.color.black), resources.getColor(R.color.white)))
        binding.tvSave.setOnClickListener {
            // The bitmap matches the poster's current laid-out size; before layout, a width or
            // height of 0 makes createBitmap throw.
            val poster = Bitmap.createBitmap(binding.llPoster.width, binding.llPoster.height, Bitmap.Config.ARGB_8888)
            binding.llPoster.draw(Canvas(poster))
            val values = ContentValues()
            // The timestamp in the file name keeps repeated saves of one circle from clashing.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "circle_${circle.shortId}_${System.currentTimeMillis()}.png")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH places the file under Pictures; MediaStore honours this column from
            // API 29 on.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // saved is true only when insert returned a URI, the stream opened and compress
            // reported success; use closes the stream in every case.
            val saved = uri != null && contentResolver.openOutputStream(uri)?.use { poster.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
            ToastUtils.showToast(if (saved) "已保存到相册" else "保存失败")
        }
    }
}
