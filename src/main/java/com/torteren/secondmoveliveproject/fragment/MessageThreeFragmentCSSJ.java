/*
 * Builds the message page from three requests started together in initData. The first is an IM
 * login followed by a conversation query. The second is the intimacy ranking from
 * APP_INTIMACY_LIST. The third is the latest system and platform notices from APP_NOTICE_LIST.
 * Pull-to-refresh reruns initData, and only the IM path finishes the refresh indicator. onResume
 * reloads conversations once an IM user is logged in. showSystemNotice is the hook subclasses
 * override to fill the system notice row.
 */
package com.torteren.secondmoveliveproject.fragment;

import static com.torteren.secondmoveliveproject.utils.ApiCall.post;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.InteractionListActivity;
import com.torteren.secondmoveliveproject.activity.LinkmanActivity;
import com.torteren.secondmoveliveproject.activity.NoticeListActivity;
import com.torteren.secondmoveliveproject.adapter.LinkmanAdapter;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.LinkmanBean;
import com.torteren.secondmoveliveproject.bean.NoticeBean;
import com.torteren.secondmoveliveproject.dialog.circle.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.List;

/**
 * 消息页: IM 会话列表 (下拉刷新, 没有会话时显示占位图), 亲密度排行 (点按私聊), 系统通知与平台活动 (最新一条, 点按看全部),
 * 粉丝, 点赞, 访客, 联系人, 清空会话. 视图由 MessageThreeFragmentCSSJ_ViewBinding 绑定.
 */
public class MessageThreeFragmentCSSJ extends BaseFragment {
    ConversationLayout mConversationLayout;
    RelativeLayout user_linyout;
    TextView tv_pingtaiHD;
    TextView tv_pingtaiTitle;
    ImageView iv_xiaoxiZW;
    RelativeLayout rlNotificationSystem;
    RecyclerView rvIntimacy;
    SmartRefreshLayout mRefreshLayout;
    LinearLayout llMj;

    /**
     * A fragment field, so it outlives view recreation; each intimacy load clears and refills its
     * data list.
     */
    private final LinkmanAdapter intimacyAdapter = new LinkmanAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_three;
    }

    @Override
    protected void initView() {
        rvIntimacy.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvIntimacy.setAdapter(intimacyAdapter);
        // A tap passes the row's tengxuncode and nick to ChatActivity.startChat.
        intimacyAdapter.setOnItemClickListener(bean -> ChatActivity.startChat(requireContext(), bean.getTengxuncode(), bean.getNick()));
        // Only pull-to-refresh is used because none of these lists is paged.
        mRefreshLayout.setEnableLoadMore(false);
        // A refresh repeats all of initData, including the IM login and both notice requests.
        mRefreshLayout.setOnRefreshListener(layout -> initData());
    }

    @Override
    protected void initData() {
        // Conversations load only after login succeeds. A login error ends the refresh animation
        // and shows the error description.
        V2TIMManager.getInstance().login(userDataBean.getTengxuncode(), "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                loadConversations();
            }

            @Override
            public void onError(int code, String desc) {
                mRefreshLayout.finishRefresh();
                ToastUtils.showToast(desc);
            }
        });
        // This request does not wait for the login, so it can finish before or after the
        // conversation list.
        post(EasyHttp.post(BaseNetWorkAllApi.APP_INTIMACY_LIST).params("type", ""), data -> {
            // Clearing before adding keeps repeated refreshes from duplicating rows.
            List<LinkmanBean> list = new Gson().fromJson(data, new TypeToken<List<LinkmanBean>>() {}.getType());
            intimacyAdapter.getDataList().clear();
            intimacyAdapter.getDataList().addAll(list);
            intimacyAdapter.notifyDataSetChanged();
            // The intimacy section is hidden when the ranking comes back empty.
            user_linyout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        });
        // Two separate requests: type 1 fills the system row through showSystemNotice, and type 2
        // fills the platform row directly.
        loadNotice(1);
        loadNotice(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从聊天页回来时会话可能有了新消息
        if (mConversationLayout != null && V2TIMManager.getInstance().getLoginUser() != null) {
            loadConversations();
        }
    }

    private void loadConversations() {
        // The layout is initialised on every call. The query below asks for one conversation only
        // to decide whether the empty-list image shows.
        mConversationLayout.initDefault();
        // nextSeq 0 starts at the beginning, and a count of 1 is enough to tell whether any
        // conversation exists.
        V2TIMManager.getConversationManager().getConversationList(0, 1, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                mRefreshLayout.finishRefresh();
                iv_xiaoxiZW.setVisibility(result.getConversationList().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String desc) {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /* 最新一条通知: type 1 系统, 2 平台活动 */
    private void loadNotice(int type) {
        post(EasyHttp.post(BaseNetWorkAllApi.APP_NOTICE_LIST).params("type", String.valueOf(type)), data -> {
            List<NoticeBean> list = new Gson().fromJson(data, new TypeToken<List<NoticeBean>>() {}.getType());
            // The first element is taken as the latest, following the server's order; an empty
            // list yields null.
            NoticeBean latest = list.isEmpty() ? null : list.get(0);
            if (type == 1) {
                showSystemNotice(latest);
            } else {
                // With no notice, both the title and the content fall back to fixed placeholder
                // text.
                tv_pingtaiTitle.setText(latest == null ? "平台活动" : latest.getTitle());
                tv_pingtaiHD.setText(latest == null ? "暂无活动" : latest.getContent());
            }
        });
    }

    /* 这一版的系统通知行不显示内容 */
    protected void showSystemNotice(NoticeBean latest) {
    }

    void rl_notification_system() {
        openNotices(1, "系统通知");
    }

    void iv_guanli() {
        startActivity(new Intent(requireContext(), LinkmanActivity.class));
    }

    void iv_pingtai() {
        openNotices(2, "平台活动");
    }

    /* 收起平台活动 */
    void iv_close() {
        // Only this view's row is hidden; nothing is stored, so the row returns when the view is
        // recreated.
        requireView().findViewById(R.id.ll_Terrace).setVisibility(View.GONE);
    }

    void ll_Terrace() {
        openNotices(2, "平台活动");
    }

    void llMJFans() {
        // Interaction types used here: 1 粉丝, 2 点赞, 3 访客, each sent with a matching title.
        openInteractions(1, "粉丝");
    }

    void ll_mj_zan() {
        openInteractions(2, "点赞");
    }

    void ll_tract() {
        openInteractions(3, "访客");
    }

    /* 清空会话列表 (消息记录仍在) */
    void rl_clearMessage() {
        // The cast requires the host activity to be an AppCompatActivity.
        ConfirmDialog dialog = new ConfirmDialog((AppCompatActivity) requireActivity());
        dialog.getBinding().tvContent.setText("确定清空所有会话？");
        dialog.getBinding().btnConfirm.setOnClickListener(v -> {
            dialog.getAlertDialog().dismiss();
            // A count of Integer.MAX_VALUE fetches every conversation in one page before deleting.
            V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
                @Override
                public void onSuccess(V2TIMConversationResult result) {
                    for (V2TIMConversation conversation : result.getConversationList()) {
                        // Each delete is issued with a null callback.
                        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationID(), null);
                    }
                    // The reload starts right after the deletes are issued, without waiting for
                    // them to complete.
                    loadConversations();
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtils.showToast(desc);
                }
            });
        });
        dialog.getAlertDialog().show();
    }

    /**
     * Package-private so subclasses in this package can reuse it, as MessageThreeFragment does for
     * its system row.
     */
    void openNotices(int type, String title) {
        startActivity(new Intent(requireContext(), NoticeListActivity.class).putExtra("type", type).putExtra("title", title));
    }

    private void openInteractions(int type, String title) {
        startActivity(new Intent(requireContext(), InteractionListActivity.class).putExtra("type", type).putExtra("title", title));
    }

}
