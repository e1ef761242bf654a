/*
 * Edits the profile shown in a form: avatar, nickname, signature, birthday and tag. On create it
 * fills the form from the server's record for the current user. A new avatar picked from the
 * gallery is only previewed and kept as a local path. Saving uploads that path first when one is
 * pending, then posts all fields, writes the saved values into the cached user info and closes
 * with RESULT_OK.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.os.Bundle
import com.cloud.oss.upload.core.CloudUploader
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean
import com.torteren.secondmoveliveproject.databinding.ActivityEditDataBinding
import com.torteren.secondmoveliveproject.dialog.DatePickerDialog
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.DateUtil
import com.torteren.secondmoveliveproject.utils.ImageLoader2
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CertificationViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import org.json.JSONObject

/**
 * 编辑资料: 头像, 昵称, 签名, 生日, 类型标签, 保存到服务器后以 RESULT_OK 关闭.
 */
open class EditDataActivityCSSJ : BaseActivityNew() {

    lateinit var binding: ActivityEditDataBinding
    /**
     * Remote address of the avatar sent on save; it comes from the loaded profile or the upload
     * result, and is empty when neither has one.
     */
    private var avatarUrl = ""
    /**
     * Local file picked but not yet uploaded; null means save skips the upload.
     */
    private var avatarPath: String? = null
    /**
     * Request code matching picker results in onActivityResult.
     */
    private val avatarRequest = 17

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        binding.ivBack.setOnClickListener { finish() }
        binding.ivAvatar.setOnClickListener {
            // Single-image gallery pick; the result comes back through onActivityResult under
            // avatarRequest.
            Matisse.from(this).choose(MimeType.ofImage(), false).maxSelectable(1).forResult(avatarRequest)
        }
        binding.tvBirthday.setOnClickListener { pickBirthday() }
        binding.tvTag.setOnClickListener {
            val dialog = ListPickerDialog(this)
            // Choices come from BaseAppLication.definitions; the picked string replaces the tag
            // text and the dialog closes.
            dialog.setData(BaseAppLication.definitions)
            dialog.setListener(object : ListPickerDialog.OnItemSelectListener {
                override fun onItemSelected(item: String) {
                    binding.tvTag.text = item
                    dialog.dialog.dismiss()
                }
            })
        }
        binding.tvSave.setOnClickListener { save() }
        CertificationViewModel().loadCertification()
        EasyHttp.post(BaseNetWorkAllApi.APP_lookTinfo).params("userid", getPersonalData().id.toString())
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {}

                override fun onSuccess(t: String) {
                    // A reply without data leaves the form empty, and a failed request is ignored
                    // the same way.
                    val data = Gson().fromJson(t, GetOtherUserDataBean::class.java).data ?: return
                    avatarUrl = data.pic ?: ""
                    ImageLoader2.loadImage(this@EditDataActivityCSSJ, avatarUrl, binding.ivAvatar)
                    binding.etNick.setText(data.nick)
                    binding.etSign.setText(data.mysign)
                    // take(10) keeps the date part, so "1994-05-20 00:00:00" becomes "1994-05-20";
                    // shorter text is kept whole.
                    binding.tvBirthday.text = data.birthday?.take(10)
                    binding.tvTag.text = data.definition
                }
            })
    }

    private fun pickBirthday() {
        // An empty field starts the picker at 1994-01-01; otherwise the shown date is parsed back.
        val date = DateUtil.parseDate(binding.tvBirthday.text.ifEmpty { "1994-01-01" }.toString())
        // Each parsed part minus one is passed as the picker's starting index.
        DatePickerDialog.BirthdayPickerBuilder(this).setListener(object : DatePickerDialog.BirthdayPickerListener {
            override fun onDateSelected(dateArray: IntArray) {
                // Pads month and day, so [1994, 3, 7] becomes "1994-03-07", the same shape that
                // submit sends.
                binding.tvBirthday.text = String.format("%d-%02d-%02d", dateArray[0], dateArray[1], dateArray[2])
            }

            override fun onCancel() {}
        }).setYearIndex(date[0] - 1).setMonthIndex(date[1] - 1).setDayIndex(date[2] - 1).build().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == avatarRequest && data != null) {
            // Takes the last picked path; an empty result returns and keeps any earlier pending
            // path.
            avatarPath = Matisse.obtainPathResult(data).lastOrNull() ?: return
            ImageLoader2.loadImage(this, avatarPath, binding.ivAvatar)
        }
    }

    /* 新选的头像先上传, 再保存 */
    private fun save() {
        if (binding.etNick.text.isBlank()) {
            ToastUtils.showToast("请输入昵称")
            return
        }
        showLoading()
        // With nothing pending, submit runs directly, and the loading indicator stays until
        // submit's reply.
        val path = avatarPath ?: return submit()
        CloudUploader.getUploader().upload("image/", path, object : CloudUploader.OssUploadCallback {
            override fun progress(progress: Int) {}

            override fun success(url: String) {
                avatarUrl = url
                // Clearing the path keeps a later save from uploading the same file again.
                avatarPath = null
                submit()
            }

            override fun failure() {
                // The path stays set, so the next save retries the upload.
                hideLoading()
                ToastUtils.showToast("上传失败")
            }
        })
    }

    private fun submit() {
        // avatarUrl may be empty when the profile never had a picture; the nickname is trimmed, as
        // it is in the cached copy.
        EasyHttp.post(BaseNetWorkAllApi.APP_UPDATE_USER_INFO)
            .params("ossImage", avatarUrl)
            .params("nicheng", binding.etNick.text.toString().trim())
            .params("mysign", binding.etSign.text.toString())
            .params("shengri", binding.tvBirthday.text.toString())
            .params("definition", binding.tvTag.text.toString())
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    hideLoading()
                    ToastUtils.showToast(e.message)
                }

                override fun onSuccess(t: String) {
                    hideLoading()
                    val json = JSONObject(t)
                    if (json.optInt("code") == 0) {
                        // The mine tab's prompts read the cached profile, so the saved values go there too.
                        val info = UserInfoHelper.getUserInfo(this@EditDataActivityCSSJ)
                        info.data.pic = avatarUrl
                        info.data.nick = binding.etNick.text.toString().trim()
                        info.data.mysign = binding.etSign.text.toString()
                        info.data.birthday = binding.tvBirthday.text.toString()
                        UserInfoHelper.saveUserInfo(this@EditDataActivityCSSJ, info)
                        // RESULT_OK reaches a caller that used startActivityForResult.
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        ToastUtils.showToast(json.optString("msg"))
                    }
                }
            })
    }
}
