/*
 * Lets the user edit a group's name, description, free or paid mode with two prices, and avatar,
 * then sends the changes through GroupNoticeViewModel. The group arrives as a serializable
 * GroupInfoBean extra named "data" and fills the form in initData; for role 2 it also requests an
 * unread count and statistics, which fill a three-column grid. A new avatar goes from the gallery
 * picker through Luban compression, CloudUploader init and upload, and the returned URL lands in
 * groupHeads, which submitChanges prefers over the existing avatar. onCreate's order matters
 * because the observers use the adapter and initData fires the first requests.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cloud.oss.upload.core.CloudUploader
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.adapter.circle.StatisticsAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupStatisticsBean
import com.torteren.secondmoveliveproject.databinding.GroupSettingBinding
import com.torteren.secondmoveliveproject.dialog.circle.TagPickerDialog
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import com.torteren.secondmoveliveproject.viewmodel.GroupNoticeViewModel
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class GroupSettingActivity : BaseActivityNew() {

    companion object

    /**
     * Stays null when the intent has no "data" extra; submitChanges then sends neither groupId nor
     * groupHeads, and the navigation rows pass null along.
     */
    private var groupInfo: GroupInfoBean? = null

    private lateinit var binding: GroupSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        // The view model must exist before initData calls it, and initView must set up the adapter
        // before any statistics result reaches its observer.
        initViewModel()
        initView()
        initListener()
        initData()
    }

    private lateinit var viewModel: GroupNoticeViewModel

    private fun initViewModel() {
        viewModel = GroupNoticeViewModel()
        // A successful update closes the screen; on failure a toast appears only when the server
        // message is non-blank.
        viewModel.updateResult.observe(this) {
            if (it.code == 0) {
                ToastUtils.show("修改成功")
                finish()
            } else {
                if (!it.msg.isNullOrBlank()) {
                    ToastUtils.show(it.msg)
                }
            }
        }
        viewModel.messageCountResult.observe(this) {
            if (it.code == 0) {
                // The payload is cast to Int, so the badge shows for any count above zero and
                // hides for zero or below.
                if ((it.data as Int) > 0) {
                    binding.countBadge.visibility = View.VISIBLE
                } else {
                    binding.countBadge.visibility = View.GONE
                }
            }
        }
        viewModel.statisticsResult.observe(this) {
            if (it.code == 0) {
                var data = it.data as GroupStatisticsBean
                // The list is cleared first so that the refresh on every later onResume replaces
                // the six tiles instead of appending another six; null fields display as "0".
                adapter.items.apply {
                    clear()
                    add(StatisticsAdapter.StatisticsItem("全部付费用户", data.allPayUser ?: "0"))
                    add(StatisticsAdapter.StatisticsItem("店铺人数", data.userNum ?: "0"))
                    add(StatisticsAdapter.StatisticsItem("直营收益", data.directSaleMoney ?: "0"))
                    add(StatisticsAdapter.StatisticsItem("分销收益", data.disMoney ?: "0"))
                    add(StatisticsAdapter.StatisticsItem("昨日收益", data.yesterdayMoneyBySociety ?: "0"))
                    add(StatisticsAdapter.StatisticsItem("过去七日收益", data.sevenDayMoneyBySociety ?: "0"))
                }
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.show(it.msg.toString())
            }
        }

    }

    private lateinit var adapter: StatisticsAdapter
    private fun initView() {
        adapter = StatisticsAdapter()
        binding.rvStatistics.adapter = adapter
        // Three columns lay the six statistics tiles out as two rows of three.
        binding.rvStatistics.layoutManager = GridLayoutManager(this, 3)
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.saveButton.setOnClickListener { submitChanges() }
        binding.payTypeLayout.setOnClickListener { showPayTypeDialog() }
        binding.ivAvatar.setOnClickListener { pickAvatar() }
        binding.checkJoinLayout.setOnClickListener {
            startActivity(Intent(this, GroupCheckJoinActivity::class.java).putExtra("data", groupInfo))
        }
        binding.manageLayout.setOnClickListener {
            startActivity(Intent(this, GroupManageActivity::class.java).putExtra("data", groupInfo))
        }
        binding.memberLayout.setOnClickListener {
            startActivity(Intent(this, GroupMemberActivity::class.java).putExtra("data", groupInfo))
        }
    }

    private fun initData() {
        if (intent.getSerializableExtra("data") != null) {
            groupInfo = intent.getSerializableExtra("data") as GroupInfoBean
            binding.etGroupName.setText(groupInfo!!.minGroupName)
            binding.etContent.setText(groupInfo!!.content)
            binding.etNanMoney.setText(groupInfo!!.nanMoney)
            binding.etNvMoney.setText(groupInfo!!.nvMoney)
            // An isMoney of 1 labels the group free and any other value labels it paid, but the
            // price rows are revealed only for 2; submitChanges later reads that visibility, not
            // this label.
            binding.tvPayType.text = if (groupInfo!!.isMoney == 1) "免费" else "付费"
            if (groupInfo!!.isMoney == 2) {
                binding.priceLayout.visibility = View.VISIBLE
                binding.priceHintView.visibility = View.VISIBLE
            }
            ImageLoader.loadImage(groupInfo!!.groupHeads, binding.ivAvatar)
            binding.tvShopId.text = "店铺ID：${groupInfo!!.shortId}"
            // Only role 2 shows the statistics block and requests the unread count, which is keyed
            // by the current user's id and the group id.
            if (groupInfo!!.role == 2) {
                binding.statisticsLayout.visibility = View.VISIBLE
                var map=HashMap<String,Any>()
                map["userId"]=personalData.id
                map["societyId"]=groupInfo!!.id
                viewModel.getMessageCount(map)
                viewModel.getStatistics(groupInfo!!.id)

            }
        }
    }

    /**
     * The first onResume follows initData, which has already requested statistics, so it is
     * skipped; later resumes, such as returning from the member or manage screens, refresh the
     * numbers.
     */
    private var isFirst = true
    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
        } else {
            if (groupInfo != null) {
                viewModel.getStatistics(groupInfo!!.id)
            }
        }
    }

    /**
     * Empty until an upload succeeds; while blank, submitChanges resends the group's current
     * avatar.
     */
    var groupHeads = ""

    private fun submitChanges() {
        var map = HashMap<String, Any>()
        map["minGroupName"] = binding.etGroupName.text.toString().trim()
        map["userId"] = UserInfoHelper.getUserInfo(this).data.id
        // Paid mode is chosen by whether the price rows are on screen. A blank price is sent as
        // the integer 0 and a filled one as its trimmed text, so entering "12" and leaving the
        // other empty sends "12" and 0 with isMoney "2".
        if (binding.priceLayout.isShown) {
            if (binding.etNanMoney.text.toString().trim().isBlank()) {
                map["nanMoney"]=0
            } else {
                map["nanMoney"] = binding.etNanMoney.text.toString().trim()
            }
            if (binding.etNvMoney.text.toString().trim().isBlank()) {
                map["nvMoney"]=0
            } else {
                map["nvMoney"] = binding.etNvMoney.text.toString().trim()
            }
            map["isMoney"] = "2"

        } else {
            // In free mode both prices go as the string "0" and isMoney as "1", whatever the
            // hidden fields hold.
            map["nanMoney"] = "0"
            map["nvMoney"] = "0"
            map["isMoney"] = "1"
        }
        if (groupInfo!=null){
            map["groupId"]=groupInfo!!.id
            if (groupHeads.isBlank()) {
                map["groupHeads"] = groupInfo!!.groupHeads
            } else {
                map["groupHeads"] = groupHeads
            }
        }
        map["content"] = binding.etContent.text.toString().trim()
        viewModel.updateGroup(map)
    }

    private fun showPayTypeDialog() {
        var arrayList = ArrayList<String>().apply {
            add("免费")
            add("付费")
        }
        val dialog = TagPickerDialog(this)
        dialog.setData(arrayList)
        dialog.setListener(object : TagPickerDialog.TagSelectListener {
            override fun onTagChosen(bean: String) {
                binding.tvPayType.text = bean
                // Choosing free also clears both price fields, so switching back to paid starts
                // with empty prices.
                if (TextUtils.equals("免费", bean)) {
                    binding.priceLayout.visibility = View.GONE
                    binding.priceHintView.visibility = View.GONE
                    binding.etNvMoney.setText("")
                    binding.etNanMoney.setText("")
                } else {
                    binding.priceLayout.visibility = View.VISIBLE
                    binding.priceHintView.visibility = View.VISIBLE
                }
            }
        })
        // The selection takes effect only in the form; nothing is saved until the save button runs
        // submitChanges.
        dialog.dialog.show()
    }

    var localPath = ""
    private fun pickAvatar() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureStyleUtils.createEngine())
            .setSelectionMode(SelectModeConfig.SINGLE).setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    // The picker is limited to one image, so the loop leaves that image's real
                    // path in localPath; an empty result passes the previous value on.
                    for (media in result) {
                        localPath = media.realPath
                    }
                    compressPicked(localPath)
                }

                override fun onCancel() {
                }
            })
    }

    private fun compressPicked(path: String) {
        Luban.with(this)
            .load(File(path))
            .ignoreBy(200)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                override fun onSuccess(index: Int, file: File) {
                    Log.e("zq", "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + file.length() / 1024 + "KB")
                    initUploaderAndUpload(file.path)
                }

                // If compression fails, the original file is uploaded instead, so a pick is not
                // lost because of a compression error.
                override fun onError(index: Int, e: Throwable) {
                    Log.e("zq", "压缩失败,原图上传")
                    initUploaderAndUpload(path)
                }
            })
            .launch()
    }

    private fun initUploaderAndUpload(path: String) {
        // The cloud SDK is initialised before every upload and the upload starts only from its
        // success callback; on init failure the loading state is cleared and the avatar stays as
        // it was.
        CloudUploader.init(object : SdkInitCallback() {
            override fun initSucess() {
                super.initSucess()
                uploadImage(path)
            }

            override fun initFail() {
                super.initFail()
                hideLoading()
            }
        })
    }

    private fun uploadImage(path: String) {
        CloudUploader.upload("image/", path, object : CloudUploader.OssUploadCallback {
            override fun success(url: String) {
                println("-----> $url" + "    " + Thread.currentThread().name)
                hideLoading()
                // The upload callback is not assumed to run on the main thread, so the avatar view
                // update and the groupHeads write are posted to the UI thread.
                runOnUiThread{
                    groupHeads = url
                    ImageLoader.loadImage(url, binding.ivAvatar)
                }


            }

            // On failure groupHeads keeps its earlier value, so a save still sends the last
            // uploaded or the original avatar.
            override fun failure() {
                ToastUtils.show("获取图片失败,请重试")
                hideLoading()
            }

            override fun progress(progress: Int) {
                println("-----> $progress")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }


}
