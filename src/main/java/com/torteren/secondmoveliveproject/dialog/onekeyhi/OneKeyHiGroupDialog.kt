/*
 * Shows the users who can be greeted and the chosen greeting group, then sends one batch greeting
 * to all of them. On creation it registers for EventBus events, unregistering on dismiss. It
 * observes three view-model result streams, builds both lists, and then starts loading users and
 * groups. Group results are checked against the group stored in OneKeyHiGroupHolder. Events from
 * other screens can also replace the selection. setSelectedGroup feeds the content row, and the
 * send button reads selectedGroup and the user list to build the request.
 */
package com.torteren.secondmoveliveproject.dialog.onekeyhi

import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiGroupActivity
import com.torteren.secondmoveliveproject.adapter.onekeyhi.OneKeyHiAdapter
import com.torteren.secondmoveliveproject.adapter.onekeyhi.OneKeyUserAdapter
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyUserList
import com.torteren.secondmoveliveproject.databinding.OneKeyHiGroupDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.event.RefreshOneKeyHiEvent
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.cache.OneKeyHiGroupHolder
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.OneKeyHiGroupViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OneKeyHiGroupDialog(val context: FragmentActivity) {
    private val binding = OneKeyHiGroupDialogBinding.inflate(context.layoutInflater)
    val dialog = DialogHelper.createDialog(binding.root)
    private val viewModel = OneKeyHiGroupViewModel()
    lateinit var userAdapter: OneKeyUserAdapter
    lateinit var adapter: OneKeyHiAdapter
    private var selectedGroup: OneKeyHiGroupBean? = null

    init {
        EventBus.getDefault().register(this)

        dialog.setOnDismissListener {
            EventBus.getDefault().unregister(this@OneKeyHiGroupDialog)
        }
        // Observers are attached before any load starts, so every result reaches its handler.
        viewModel.userListData().observeForever {
            onUserListResult(it)
        }

        viewModel.sayHiData().observeForever{
            onSayHiResult(it)
        }

        viewModel.getGroupListData().observeForever {
            onOneKeyHiGroupList(it)
        }

        binding.ivClose.setOnClickListener { dialog.dismiss() }
        binding.ivMore.setOnClickListener { context.startActivity(Intent(context, OneKeyHiGroupActivity::class.java)) }

        binding.btnSayHi.setOnClickListener { onSayHiClick() }

        // This must run before the loads, because the result handlers use the lateinit adapters.
        // Touching them earlier throws UninitializedPropertyAccessException.
        initView()
        viewModel.loadUserList()
        if (selectedGroup == null) {
            viewModel.loadGroupList()
        }
    }

    /**
     * 获取可打招呼用户列表
     */
    private fun onUserListResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // A null or empty list only shows a toast and leaves the current items untouched.
            if (bean.data == null || (bean.data as Collection<*>).isEmpty()) {
                ToastUtils.show("暂无可打招呼用户")
            } else {
                // Results are appended without clearing first, so a second result adds to the
                // users already listed.
                userAdapter.items.addAll(bean.data as Collection<OneKeyUserList>)
                userAdapter.notifyDataSetChanged()
            }
        } else {
            ToastUtils.show(bean.msg)
        }
    }
    /**
     * 打招呼结果
     */
    private fun onSayHiResult(bean: WrapperBean){
        // Success closes the dialog, which also unregisters it. Failure re-enables the button that
        // onSayHiClick disabled so the user can retry. The server message is shown either way.
        if (bean.code==0){
            dialog.dismiss()
        }else{
            binding.btnSayHi.isEnabled = true
        }
        ToastUtils.show(bean.msg)
    }
    /**
     * 打招呼组合列表
     */
    private fun onOneKeyHiGroupList(bean: WrapperBean){
        if (bean.code==0){

            // Example of the checks below: stored id 7 with a server list [3, 7] keeps the stored
            // bean. With [3, 5], id 7 is removed from the holder and group 3 is selected. With an
            // empty list, the selection becomes null.
            var storedGroup = OneKeyHiGroupHolder.getCurrentGroup()
            if (storedGroup == null) {
                // With nothing stored and an empty list, setSelectedGroup is not called and the
                // previous selection stays.
                if ((bean.data as List<OneKeyHiGroupBean>).isNotEmpty()) {
                    setSelectedGroup((bean.data as List<OneKeyHiGroupBean>)[0])
                }
            } else {
                val id = OneKeyHiGroupHolder.getCurrentGroup()!!.id
                val matchingGroups = (bean.data as List<OneKeyHiGroupBean>).filter {
                    it.id == id
                }
                if (matchingGroups.isNotEmpty()) {
                    // The stored bean is shown, not the matching entry from the server list.
                    setSelectedGroup(OneKeyHiGroupHolder.getCurrentGroup())
                } else {
                    OneKeyHiGroupHolder.removeGroup(id)
                    if ((bean.data as List<*>?).isNullOrEmpty()) {
                        setSelectedGroup(null)
                    } else {
                        setSelectedGroup((bean.data as List<OneKeyHiGroupBean>)[0])
                    }
                }
            }
        }else{
            // When the request fails, the code falls back to the stored group, which may be null.
            setSelectedGroup(OneKeyHiGroupHolder.getCurrentGroup())
        }

    }

    private fun onSayHiClick() {
        // Users are checked before the group, so a missing user list is reported first.
        if (userAdapter.items.isEmpty()) {
            ToastUtils.show("暂无可搭讪用户")
        } else if (selectedGroup == null) {
            ToastUtils.show("请选择搭讪组合")
        } else {
            // The button stays disabled until onSayHiResult either dismisses the dialog or turns
            // it back on after a failure.
            binding.btnSayHi.isEnabled = false
            val map = HashMap<String, Any>()
            map["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.appContext).data.id
            map["myTengxuncode"] = UserInfoHelper.getUserInfo(BaseAppLication.appContext).data.tengxuncode
            map["groupsId"] = selectedGroup!!.id
            // Example: codes "a" and "b" build "a,b," and the trim below leaves "a,b".
            var tengxuncodes = ""
            for (bean in userAdapter.items) {
                tengxuncodes += bean.tengxuncode + ","
            }
            // The emptiness check above ensures at least one item, so there is always a trailing
            // comma to drop.
            tengxuncodes = tengxuncodes.substring(0, tengxuncodes.length - 1)
            map["tengxuncodes"] = tengxuncodes
            viewModel.sayHi(map)
        }
    }

    private fun initView() {
        userAdapter = OneKeyUserAdapter()
        binding.recyclerView.adapter = userAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
        adapter = OneKeyHiAdapter()
        binding.rvHiContent.adapter = adapter
        binding.rvHiContent.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The add entry in the content row opens the editor activity.
        adapter.setOnAddClickListener(object : OneKeyHiAdapter.OnAddClickListener {
            override fun onAddClick() {
                context.startActivity(Intent(context, OneKeyHiEditActivity::class.java))
            }

        })
    }

    /**
     * EventBus delivers by parameter type. A posted OneKeyHiGroupBean is saved as the current
     * group before it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(bean: OneKeyHiGroupBean) {
        OneKeyHiGroupHolder.saveGroup(bean)
        setSelectedGroup(bean)
    }

    /**
     * A refresh event only re-reads the holder, so it shows whatever group was stored last, or
     * clears the row if none is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMessage(event: RefreshOneKeyHiEvent) {
        setSelectedGroup(OneKeyHiGroupHolder.getCurrentGroup())
    }

    /**
     * Splits the group into one row per non-empty part, in the order text, image, voice. Example:
     * a group with txt and voice but no image gives two rows, one holding only txt and one holding
     * only voice. A null group empties the row.
     */
    private fun setSelectedGroup(group: OneKeyHiGroupBean?) {
        selectedGroup = group
        adapter.items.clear()
        if (group == null) {
            adapter.notifyDataSetChanged()
            return
        }
        if (!TextUtils.isEmpty(group.txt)) {
            val one = OneKeyHiGroupBean()
            one.txt = group.txt
            adapter.items.add(one)
        }
        if (!TextUtils.isEmpty(group.image)) {
            val two = OneKeyHiGroupBean()
            two.image = group.image
            two.imageShoot = group.imageShoot
            adapter.items.add(two)
        }
        if (!TextUtils.isEmpty(group.voice)) {
            val three = OneKeyHiGroupBean()
            three.voice = group.voice
            adapter.items.add(three)
        }
        adapter.notifyDataSetChanged()
    }

}
