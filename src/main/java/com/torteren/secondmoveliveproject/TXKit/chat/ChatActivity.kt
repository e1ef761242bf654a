/*
 * Runs a one-to-one or group chat screen on the Tencent IM SDK. onCreate reads chatId and chatType
 * from the Intent, registers a receive listener and logs in. For a group it then joins the group,
 * and only after that loads the latest 50 messages, so history always waits for login and, for
 * groups, a successful join. Sent text, custom JSON and image messages, along with received
 * messages that match chatId, all pass through show(), which appends to the messages list that
 * MessageAdapter renders. Red pack taps request details from RedPackViewModel, and openingRedPack
 * links the tapped message to the LiveData result.
 */
package com.torteren.secondmoveliveproject.TXKit.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.by.im.CustomImageFragment
import com.by.im.CustomMoreFragment
import com.by.im.message.ImGroupRedPackMessage
import com.by.im.ui.RedPackActivity
import com.cloud.oss.upload.core.CloudUploader
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.SelectModeConfig
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.group.GroupNoticeActivity
import com.torteren.secondmoveliveproject.activity.group.GroupSettingActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.CustomImageBean
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityChatBinding
import com.torteren.secondmoveliveproject.dialog.RedPackOpenDialog
import com.torteren.secondmoveliveproject.lookimage.ImagePreviewer
import com.torteren.secondmoveliveproject.lookimage.bean.ImageViewInfo
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ApiCall
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel

/**
 * 单聊: 以当前用户的 IM 账号登录, 显示和 chatId 的消息, 发送文字.
 * 群聊 (chatType 2, 由 TUICore 以 GroupChatActivity 打开): chatId 为群 id, 先加入 IM 群 (服务器已确认是成员), 再显示和发送群消息.
 * "更多" 面板 (CustomMoreFragment): 表情 (CustomImageFragment) 发出自定义表情, 红包 (群里的拼手气红包, RedPackActivity) 发出红包消息,
 * 图片 / 现拍选图或拍照, 上传后发出图片消息; 点红包消息查看红包并打开 (RedPackOpenDialog), 点图片消息看大图.
 */
class ChatActivity : BaseActivityNew() {

    /**
     * startChat puts no chatType extra, so onCreate falls back to 1 and the screen is always
     * one-to-one; a group chat needs chatType 2 from another caller.
     */
    companion object {
        @JvmStatic
        fun startChat(context: Context, chatId: String, name: String?) {
            context.startActivity(Intent(context, ChatActivity::class.java).putExtra("chatId", chatId).putExtra("chatName", name))
        }
    }

    private lateinit var binding: ActivityChatBinding
    /**
     * Set once in onCreate; a missing extra falls back to an empty string instead of leaving the
     * lateinit unset.
     */
    private lateinit var chatId: String
    /**
     * Chooses the group or C2C variant of every SDK call in loadHistory, send, sendCustom and the
     * image upload.
     */
    private var isGroup = false
    /**
     * Oldest message first: loadHistory replaces the whole list and show() appends to its end; the
     * adapter reads it by position.
     */
    private val messages = ArrayList<V2TIMMessage>()
    private val adapter = MessageAdapter()
    private val redPackVM = RedPackViewModel()
    /**
     * The detail LiveData carries only the bean, so this pair remembers which message and payload
     * were tapped; while it is null, onRedPackInfo ignores results.
     */
    private var openingRedPack: Pair<V2TIMMessage, ImGroupRedPackMessage>? = null
    /**
     * When RedPackActivity returns OK with data, its extras are wrapped into ImGroupRedPackMessage
     * and sent as custom JSON; selectType falls back to 3 if that extra is missing.
     */
    private val redPackLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            sendCustom(Gson().toJson(ImGroupRedPackMessage(data.getStringExtra("redId"), data.getStringExtra("content"), data.getIntExtra("selectType", 3))))
        }
    }
    private val listener = object : V2TIMAdvancedMsgListener() {
        // Only messages whose userID equals chatId are appended; every other incoming message is
        // dropped here.
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (msg.userID == chatId) {
                show(msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        chatId = intent.getStringExtra("chatId") ?: ""
        // Only chatType 2 makes a group chat; a missing extra (default 1) or any other value gives
        // a one-to-one chat.
        isGroup = intent.getIntExtra("chatType", 1) == 2
        binding.tvTitle.text = intent.getStringExtra("chatName")
        binding.ivBack.setOnClickListener { finish() }
        binding.rvMessage.layoutManager = LinearLayoutManager(this)
        binding.rvMessage.adapter = adapter
        binding.tvSend.setOnClickListener { send() }
        binding.ivMore.setOnClickListener { toggleMorePanel() }
        // The observer follows this activity's lifecycle and sends each detail result to
        // onRedPackInfo.
        redPackVM.getRedPackDetailData().observe(this, ::onRedPackInfo)
        // The listener is registered before login and removed in onDestroy, so it lives exactly as
        // long as the activity.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
        // Logs in as userDataBean.tengxuncode. On success a group must be joined before its
        // history is fetched, while C2C history loads directly; a failure only shows the SDK's
        // description.
        V2TIMManager.getInstance().login(userDataBean.tengxuncode, "", object : V2TIMCallback {
            override fun onSuccess() {
                if (isGroup) joinGroup() else loadHistory()
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtils.showToast(desc)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Group info reloads on every resume, so notice or settings edits made in the opened group
        // screens show when the user returns.
        if (isGroup) loadGroupInfo()
    }

    /* 群资料: 公告行显示群公告, 店主点它编辑公告, 从标题栏打开群设置 */
    private fun loadGroupInfo() = ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_INFO).params("groupId", chatId)) { data ->
        val group = Gson().fromJson(data, GroupInfoBean::class.java)
        // Role 2 marks the owner; only the owner gets the settings icon and the click listeners.
        val owner = group.role == 2
        // Title and content are joined by a newline and trimmed. For example, a blank title and a
        // blank content give empty text, which hides the row for non-owners but keeps it visible
        // for the owner to add a notice.
        binding.tvNotice.text = "${group.noticeTitle}\n${group.noticeContent}".trim()
        binding.tvNotice.visibility = if (owner || binding.tvNotice.text.isNotEmpty()) View.VISIBLE else View.GONE
        binding.ivSetting.visibility = if (owner) View.VISIBLE else View.GONE
        if (owner) {
            binding.tvNotice.setOnClickListener { startActivity(Intent(this, GroupNoticeActivity::class.java).putExtra("data", group)) }
            binding.ivSetting.setOnClickListener { startActivity(Intent(this, GroupSettingActivity::class.java).putExtra("data", group)) }
        }
    }

    private fun joinGroup() {
        // On success this chains into loadHistory; on failure only a toast is shown and no history
        // is loaded.
        V2TIMManager.getInstance().joinGroup(chatId, "", object : V2TIMCallback {
            override fun onSuccess() {
                loadHistory()
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtils.showToast(desc)
            }
        })
    }

    private fun loadHistory() {
        // One callback serves both history calls. Passing null as the last message starts the page
        // from the newest message, and the SDK returns newest first, so the list is reversed to
        // put the oldest first.
        val callback = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                messages.clear()
                messages.addAll(list.reversed())
                // A full refresh is used because the whole list was replaced.
                adapter.notifyDataSetChanged()
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtils.showToast(desc)
            }
        }
        if (isGroup) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatId, 50, null, callback)
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, 50, null, callback)
        }
    }

    private fun send() {
        // Trimmed text is sent, so whitespace-only input sends nothing.
        val text = binding.etMessage.text.toString().trim()
        if (text.isEmpty()) {
            return
        }
        val callback = object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage) {
                // The input is cleared only on success, so text whose send failed stays in the
                // box.
                binding.etMessage.setText("")
                show(message)
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtils.showToast(desc)
            }
        }
        if (isGroup) {
            // Sent with priority 0.
            V2TIMManager.getInstance().sendGroupTextMessage(text, chatId, 0, callback)
        } else {
            V2TIMManager.getInstance().sendC2CTextMessage(text, chatId, callback)
        }
    }

    private fun toggleMorePanel() {
        // A second tap on More hides the panel; otherwise a fresh CustomMoreFragment replaces
        // whatever the panel held.
        if (binding.flPanel.visibility == View.VISIBLE) {
            binding.flPanel.visibility = View.GONE
            return
        }
        showPanel(CustomMoreFragment().apply {
            // is_single is true for one-to-one chats.
            arguments = Bundle().apply { putBoolean("is_single", !isGroup) }
            listener = object : CustomMoreFragment.OnOperateListener {
                override fun onOperate(type: Int) = onMoreItem(type)
            }
        })
    }

    private fun showPanel(fragment: Fragment) {
        binding.flPanel.visibility = View.VISIBLE
        // commitNow attaches the fragment synchronously. replace swaps the More menu for the
        // sticker grid inside the same container.
        supportFragmentManager.beginTransaction().replace(binding.flPanel.id, fragment).commitNow()
    }

    /* 1 红包, 2 图片, 3 表情, 6 现拍; 其余项这里没有对应的功能 */
    private fun onMoreItem(type: Int) {
        when (type) {
            // Opens RedPackActivity with red_type 3 and chatId as group_id; its result comes back
            // through redPackLauncher.
            1 -> redPackLauncher.launch(Intent(this, RedPackActivity::class.java).putExtra("red_type", 3).putExtra("group_id", chatId))
            // Gallery in single-selection mode; both this and the camera route (6) report to
            // pictureResult.
            2 -> PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectorUIStyle(PictureStyleUtils.create())
                .setImageEngine(PictureStyleUtils.createEngine()).setSelectionMode(SelectModeConfig.SINGLE).forResult(pictureResult)
            6 -> PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(pictureResult)
            // A picked sticker bean is serialised and sent as custom JSON; the adapter later
            // labels it as a sticker when it has a url key.
            3 -> showPanel(CustomImageFragment().apply {
                listener = object : CustomImageFragment.OnSendImageListener {
                    override fun onSendImage(image: CustomImageBean) = sendCustom(Gson().toJson(image))
                }
            })
        }
    }

    /* 选好或拍好的图片上传后作为图片消息发出 */
    private val pictureResult = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            // Only the first result is used. With an empty result or a null realPath, the listener
            // returns without uploading.
            CloudUploader.upload("image/", result.firstOrNull()?.realPath ?: return, object : CloudUploader.OssUploadCallback {
                override fun progress(progress: Int) {}

                override fun success(url: String) {
                    // An image message is built from the uploaded URL. Exactly one of receiver
                    // (C2C) or groupID (group) is non-null, with priority 0, onlineUserOnly false
                    // and no offline push info.
                    V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createImageMessage(url),
                        if (isGroup) null else chatId, if (isGroup) chatId else null, 0, false, null, object : V2TIMValueCallback<V2TIMMessage> {
                            override fun onSuccess(message: V2TIMMessage) = show(message)

                            override fun onError(code: Int, desc: String?) {
                                ToastUtils.showToast(desc)
                            }
                        })
                }

                override fun failure() {
                    ToastUtils.showToast("上传失败")
                }
            })
        }

        override fun onCancel() {}
    }

    /**
     * The JSON is encoded as UTF-8 bytes, which matches the UTF-8 decoding in custom().
     */
    private fun sendCustom(json: String) {
        val callback = object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage) = show(message)

            override fun onError(code: Int, desc: String?) {
                ToastUtils.showToast(desc)
            }
        }
        if (isGroup) {
            V2TIMManager.getInstance().sendGroupCustomMessage(json.toByteArray(Charsets.UTF_8), chatId, 0, callback)
        } else {
            V2TIMManager.getInstance().sendC2CCustomMessage(json.toByteArray(Charsets.UTF_8), chatId, callback)
        }
    }

    /* 自定义消息的内容, 不是 JSON 时为 null */
    private fun custom(message: V2TIMMessage): JsonObject? =
        runCatching { JsonParser.parseString(String(message.customElem.data, Charsets.UTF_8)).asJsonObject }.getOrNull()

    private fun openRedPack(message: V2TIMMessage, redPack: ImGroupRedPackMessage) {
        // The pair is stored before the request so the reply can be tied to its message; a second
        // tap before the first reply overwrites it.
        openingRedPack = message to redPack
        // The request sends personalData.id as userId and the payload's redId as packetsId.
        redPackVM.getRedPackDetail(hashMapOf<String, Any>("userId" to personalData.id, "packetsId" to redPack.redId))
    }

    private fun onRedPackInfo(bean: BaseObjectBean) {
        val opening = openingRedPack ?: return
        // Status 0 is success; any other status shows the server's msg and opens no dialog.
        if (bean.status != 0) {
            ToastUtils.showToast(bean.msg)
            return
        }
        // bean.data is cast to RedPackInfoBean. The dialog also gets the original message wrapped
        // in a TUIMessageBean, plus the parsed payload.
        RedPackOpenDialog(this, bean.data as RedPackInfoBean).apply {
            setTuiMessage(TUIMessageBean(opening.first))
            setRedPackMessage(opening.second)
        }.getDialog().show()
    }

    private fun show(message: V2TIMMessage) {
        messages.add(message)
        // Notifies and scrolls to the new last index; for example, with 50 messages loaded, the
        // new one lands at index 50.
        adapter.notifyItemInserted(messages.size - 1)
        binding.rvMessage.scrollToPosition(messages.size - 1)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the SDK stops delivering into this finished activity.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
        super.onDestroy()
    }

    /* 一行一条消息, 自己的靠右 */
    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // onBindViewHolder casts the row to TextView, so this layout's root must be a
            // TextView.
            val view = layoutInflater.inflate(R.layout.item_chat_message, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            val text = holder.itemView as TextView
            // JSON is parsed only for custom elements; custom() returns null for invalid JSON,
            // which falls through to the generic label.
            val custom = if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) custom(message) else null
            // Recycled rows may still carry an image or red pack listener from an earlier binding,
            // so it is cleared first.
            text.setOnClickListener(null)
            // The first match wins: text, then image, then custom keys in the order redId, url,
            // replyText. For example, JSON with both redId and url shows as a red pack.
            text.text = when {
                message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> message.textElem.text
                message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    // The preview opens imageElem.path, the image element's path.
                    text.setOnClickListener { ImagePreviewer.from(this@ChatActivity).setSingleData(ImageViewInfo(message.imageElem.path)).start() }
                    "[图片]"
                }
                custom?.has("redId") == true -> {
                    val redPack = Gson().fromJson(custom, ImGroupRedPackMessage::class.java)
                    text.setOnClickListener { openRedPack(message, redPack) }
                    "[红包] " + redPack.content
                }
                custom?.has("url") == true -> "[表情]"
                custom?.has("replyText") == true -> "[缘分池] " + custom.get("replyText").asString
                else -> "[自定义消息]"
            }
            text.gravity = if (message.isSelf) Gravity.END else Gravity.START
        }

        override fun getItemCount() = messages.size
    }
}
