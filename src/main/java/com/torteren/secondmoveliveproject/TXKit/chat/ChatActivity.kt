package com.torteren.secondmoveliveproject.TXKit.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityChatBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 单聊: 以当前用户的 IM 账号登录, 显示和 chatId 的消息, 发送文字.
 * 群聊 (chatType 2, 由 TUICore 以 GroupChatActivity 打开): chatId 为群 id, 先加入 IM 群 (服务器已确认是成员), 再显示和发送群消息.
 */
class ChatActivity : BaseActivityNew() {

    companion object {
        @JvmStatic
        fun startChat(context: Context, chatId: String, name: String?) {
            context.startActivity(Intent(context, ChatActivity::class.java).putExtra("chatId", chatId).putExtra("chatName", name))
        }
    }

    private lateinit var binding: ActivityChatBinding
    private lateinit var chatId: String
    private var isGroup = false
    private val messages = ArrayList<V2TIMMessage>()
    private val adapter = MessageAdapter()
    private val listener = object : V2TIMAdvancedMsgListener() {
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
        isGroup = intent.getIntExtra("chatType", 1) == 2
        binding.tvTitle.text = intent.getStringExtra("chatName")
        binding.ivBack.setOnClickListener { finish() }
        binding.rvMessage.layoutManager = LinearLayoutManager(this)
        binding.rvMessage.adapter = adapter
        binding.tvSend.setOnClickListener { send() }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
        V2TIMManager.getInstance().login(userDataBean.tengxuncode, "", object : V2TIMCallback {
            override fun onSuccess() {
                if (isGroup) joinGroup() else loadHistory()
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtils.showToast(desc)
            }
        })
    }

    private fun joinGroup() {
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
        val callback = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                messages.clear()
                messages.addAll(list.reversed())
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
        val text = binding.etMessage.text.toString().trim()
        if (text.isEmpty()) {
            return
        }
        val callback = object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage) {
                binding.etMessage.setText("")
                show(message)
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtils.showToast(desc)
            }
        }
        if (isGroup) {
            V2TIMManager.getInstance().sendGroupTextMessage(text, chatId, 0, callback)
        } else {
            V2TIMManager.getInstance().sendC2CTextMessage(text, chatId, callback)
        }
    }

    private fun show(message: V2TIMMessage) {
        messages.add(message)
        adapter.notifyItemInserted(messages.size - 1)
        binding.rvMessage.scrollToPosition(messages.size - 1)
    }

    override fun onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
        super.onDestroy()
    }

    /* 一行一条消息, 自己的靠右 */
    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_chat_message, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            val text = holder.itemView as TextView
            text.text = if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) message.textElem.text else "[自定义消息]"
            text.gravity = if (message.isSelf) Gravity.END else Gravity.START
        }

        override fun getItemCount() = messages.size
    }
}
