/*
 * Drives a three-step wizard in which the user picks one text, one voice and one image item and
 * saves them as a group. The field step (0 text, 1 voice, 2 image) decides which list is
 * requested, which adapter takes the response, which tab is highlighted and what Next does. Each
 * adapter keeps its own list and selection across steps. refreshList asks the view model for the
 * current step's list, and the list observer fills the matching adapter. Once Next or Skip passes
 * step 2, submitSelection joins the selected ids, and the save observer closes the screen on
 * success.
 */
package com.torteren.secondmoveliveproject.activity.onekeyHi

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.onekeyhi.ImageAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.TextAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.VoiceAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.OneKeyHiGroupSetBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel

class OneKeyHiGroupSetActivity : BaseActivityNew() {

    private lateinit var binding: OneKeyHiGroupSetBinding
    private lateinit var viewModel: OneKeyHiGroupViewModel
    private lateinit var textAdapter: TextAdapter
    private lateinit var voiceAdapter: VoiceAdapter
    private lateinit var imageAdapter: ImageAdapter
    /**
     * Current wizard step: 0 text, 1 voice, 2 image. Only goToNextStep and goToPreviousStep change
     * it, and between them they keep it within 0..2.
     */
    private var step = 0    // 步骤

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化 ViewBinding
        binding = OneKeyHiGroupSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.llRoot)

        // The observer lambdas use adapters that initView creates later. This works because
        // LiveData only delivers to an observer once the activity is started, which is after
        // onCreate has finished.
        observeViewModel() // 1. 先观察数据
        initListener() // 2. 初始化监听器
        initView()      // 3. 初始化 View (RecyclerView 适配器等)
        initData()

    }

    private fun observeViewModel() {
        viewModel = OneKeyHiGroupViewModel()
        // Responses are routed by the value of step when they arrive, not when they were
        // requested. Code 0 replaces the whole list in that step's adapter; any other code only
        // shows the message.
        viewModel.listLiveData().observe(this) { bean ->
            if (bean.code == 0) {
                when (step) {
                    0 -> {
                        textAdapter.getDataList().clear()
                        textAdapter.getDataList().addAll(bean.data as List<OneKeyHiBean>)
                        textAdapter.notifyDataSetChanged()
                        // 如果没有数据，隐藏 RecyclerView; 有数据(如编辑后返回)再显示
                        binding.rvTexts.visibility = if ((bean.data as List<*>).isEmpty()) View.GONE else View.VISIBLE
                    }
                    1 -> {
                        voiceAdapter.getDataList().clear()
                        voiceAdapter.getDataList().addAll(bean.data as List<OneKeyHiBean>)
                        voiceAdapter.notifyDataSetChanged()
                        binding.rvVoices.visibility = if ((bean.data as List<*>).isEmpty()) View.GONE else View.VISIBLE
                    }
                    2 -> {
                        imageAdapter.getDataList().clear()
                        imageAdapter.getDataList().addAll(bean.data as List<OneKeyHiBean>)
                        imageAdapter.notifyDataSetChanged()
                        binding.rvImages.visibility = if ((bean.data as List<*>).isEmpty()) View.GONE else View.VISIBLE
                    }
                }
                // 最终显示检查
                if ((bean.data as List<*>).isEmpty()) { binding.tvEmpty.visibility = View.VISIBLE }
                else { binding.tvEmpty.visibility = View.GONE }
            } else {
                ToastUtils.show(bean.msg)
            }
        }
        // 提交结果
        viewModel.saveLiveData().observe(this) { bean ->
            if (bean.code == 0) {
                finish()
            }
            ToastUtils.show(bean.msg)
        }
    }

    /**
     * 作用: 处理所有点击事件
     */
    private fun initListener() {
        // 点击返回
        binding.ivBack.setOnClickListener { finish() }
        // 点击上一步
        binding.tvPrev.setOnClickListener {
            goToPreviousStep()
        }
        // 点击下一步 / 完成
        binding.tvNext.setOnClickListener {
            goToNextStep(true)  // true: 是否执行选中校验
        }
        // 点击跳过
        binding.tvSkip.setOnClickListener {
            goToNextStep(false) // false: 不执行选中校验，直接下一步
        }
        // 点击编辑
        binding.tvEdit.setOnClickListener {
            val intent = Intent(this, OneKeyHiEditActivity::class.java)
            // The edit screen's menu index equals step for 0 and 1; any other value maps to 2.
            val menuIndex = when (step) {
                0 -> 0  // Text
                1 -> 1  // Voice
                else -> 2 // Image
            }
            intent.putExtra("select_menu", menuIndex)
            startActivity(intent)
        }
    }

    /**
     * 作用: 初始化 RecyclerView 和 适配器
     */
    private fun initView() {
        textAdapter = TextAdapter(true)
        voiceAdapter = VoiceAdapter(true)
        imageAdapter = ImageAdapter(true)

        // 初始化 Text RecyclerView
        binding.rvTexts.adapter = textAdapter
        binding.rvTexts.layoutManager = LinearLayoutManager(this)

        // 初始化 Voice RecyclerView
        binding.rvVoices.adapter = voiceAdapter
        binding.rvVoices.layoutManager = LinearLayoutManager(this)

        // 初始化 Image RecyclerView
        binding.rvImages.adapter = imageAdapter
        binding.rvImages.layoutManager = GridLayoutManager(this, 3)
    }

    /**
     * Reloads the current step's list each time the screen comes to the foreground. Because
     * initData does nothing, this is also what makes the first request for step 0, and it reloads
     * the list after returning from the edit screen.
     */
    override fun onResume() {
        super.onResume()
        refreshList()
    }

    /**
     * 逻辑: 如果是第0步则退出，否则回退步骤并刷新UI
     */
    private fun goToPreviousStep() {
        // Going back from the first step leaves the screen. Later steps move back by one and keep
        // the selections already made.
        if (step == 0) {
            finish()
        } else {
            if (step == 1) {
                step = 0
            } else if (step == 2) {
                step = 1
            }
            updateStepUi()
        }
    }

    /**
     * 逻辑: 校验选中状态后进入下一步，或执行提交
     */
    private fun goToNextStep(validate: Boolean) {
        // validate is true for Next and false for Skip. Skipping leaves that adapter's selection
        // as it was, so an earlier choice can still be submitted. At step 2, both Next and Skip
        // submit instead of advancing, so step never goes past 2.
        when (step) {
            0 -> {
                // 校验 Text 选中状态: -1 表示未选中
                if (validate && textAdapter.getSelectedPosition() == -1) {
                    ToastUtils.show("请选择内容")
                    return
                }
                step = 1
            }
            1 -> {
                // 校验 Voice 选中状态
                if (validate && voiceAdapter.getSelectedPosition() == -1) {
                    ToastUtils.show("请选择内容")
                    return
                }
                step = 2
            }
            2 -> {
                // 校验 Image 选中状态
                if (validate && imageAdapter.getSelectedPosition() == -1) {
                    ToastUtils.show("请选择内容")
                    return
                }
                submitSelection()
                return
            }
        }
        updateStepUi()
    }

    /**
     * 作用: 控制 Tab 切换、按钮文字变化、RecyclerView 显示隐藏
     */
    private fun updateStepUi() {
        // Resets every tab icon, every list and the button label first, then turns on only the
        // current step's ones. A list that already has items is not requested again, so going back
        // shows the cached items together with their selection.
        binding.tvEmpty.visibility = View.GONE
        binding.ivText.setImageResource(R.drawable.ic_one_key_group_set_text)
        binding.ivVoice.setImageResource(R.drawable.ic_one_key_group_set_voice)
        binding.ivImage.setImageResource(R.drawable.ic_one_key_group_set_image)
        binding.tvNext.text = "下一步"
        binding.rvTexts.visibility = View.GONE
        binding.rvVoices.visibility = View.GONE
        binding.rvImages.visibility = View.GONE

        when (step) {
            0 -> {
                binding.ivText.setImageResource(R.drawable.ic_one_key_group_set_text_select)
                binding.rvTexts.visibility = View.VISIBLE
                // 列表为空时才重新请求
                if (textAdapter.getDataList().isEmpty()) refreshList()
            }
            1 -> {
                binding.ivVoice.setImageResource(R.drawable.ic_one_key_group_set_voice_select)
                binding.rvVoices.visibility = View.VISIBLE
                if (voiceAdapter.getDataList().isEmpty()) refreshList()
            }
            2 -> {
                binding.ivImage.setImageResource(R.drawable.ic_one_key_group_set_image_select)
                binding.tvNext.text = "完成"
                binding.rvImages.visibility = View.VISIBLE
                if (imageAdapter.getDataList().isEmpty()) refreshList()
            }
            else -> refreshList()
        }
    }

    /**
     * 步骤0: 请求文本
     * 步骤1: 请求语音
     * 步骤2: 请求图片
     */
    private fun refreshList() {
        val map = HashMap<String, Any>()
        map["userId"] = AppUserHolder.getUserInfo(this).data.id
        // oneChatType 映射: 0->1(Text), 1->2(Voice), 2->3(Image)
        map["oneChatType"] = when (step) {
            0 -> 1
            1 -> 2
            else -> 3
        }
        viewModel.getOneKeyHiList(map)
    }

    /**
     * 作用: 组装选中的 ID 并提交
     */
    private fun submitSelection() {
        // Ids are appended in text, voice, image order, each followed by a comma. For example,
        // text id 5 and image id 9 with no voice selected give "5,9,", which becomes "5,9" after
        // the trailing comma is cut. A selection counts from any step, including steps the user
        // skipped through.
        var selectedIds = ""
        if (textAdapter.getSelectedPosition() != -1) {
            val textBean = textAdapter.getDataList()
            selectedIds += "${textBean[textAdapter.getSelectedPosition()].id},"
        }
        if (voiceAdapter.getSelectedPosition() != -1) {
            val voiceBean = voiceAdapter.getDataList()
            selectedIds += "${voiceBean[voiceAdapter.getSelectedPosition()].id},"
        }
        if (imageAdapter.getSelectedPosition() != -1) {
            val imageBean = imageAdapter.getDataList()
            selectedIds += "${imageBean[imageAdapter.getSelectedPosition()].id},"
        }
        // Reached only when no adapter has a selection, for example when Skip was pressed on all
        // three steps. Nothing is sent in that case.
        if (selectedIds.isEmpty()) {
            ToastUtils.show("请选择搭讪组合")
            return
        }
        // Drops the trailing comma. Here the string holds at least one id plus a comma, so its
        // length is at least 2.
        selectedIds = selectedIds.substring(0, selectedIds.length - 1)

        val map = HashMap<String, Any>()
        map["userId"] = AppUserHolder.getUserInfo(this).data.id
        map["ids"] = selectedIds
        // The result comes back through saveLiveData, which is observed in observeViewModel.
        viewModel.saveOneKeyHiGroup(map)
    }
    private fun initData() {}
}
