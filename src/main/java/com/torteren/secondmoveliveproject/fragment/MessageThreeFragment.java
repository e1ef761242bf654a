/*
 * Adjusts the inherited message page. After the parent's initView it hides the ll_mj row and the
 * iv_guanli button and shows the ll_service row. It overrides showSystemNotice so the system row
 * shows the latest notice's title and time. It also adds handlers that open the system notice list
 * and a customer service web page.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.bean.NoticeBean;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;

/**
 * 消息页 (另一版): 系统通知行显示最新一条的标题和时间, 有客服入口; 没有粉丝 / 点赞一行, 也没有联系人入口.
 * 视图由 MessageThreeFragment_ViewBinding 绑定.
 */
public class MessageThreeFragment extends MessageThreeFragmentCSSJ {
    TextView tv_systemTime;
    TextView tv_systemTitle;
    TextView tvService;

    @Override
    protected void initView() {
        // The parent's setup of the intimacy list and refresh runs before the visibility changes.
        super.initView();
        requireView().findViewById(R.id.ll_mj).setVisibility(View.GONE);
        requireView().findViewById(R.id.iv_guanli).setVisibility(View.GONE);
        requireView().findViewById(R.id.ll_service).setVisibility(View.VISIBLE);
    }

    @Override
    protected void showSystemNotice(NoticeBean latest) {
        // The parent passes null when the notice list is empty, which shows a placeholder title
        // and a blank time.
        tv_systemTitle.setText(latest == null ? "暂无系统通知" : latest.getTitle());
        tv_systemTime.setText(latest == null ? "" : latest.getCreateTime());
    }

    void ll_systemMessage() {
        openNotices(1, "系统通知");
    }

    /* 客服页, 参数同我的页的客服入口 */
    void ll_service() {
        MinePersonalBean.DataBean data = UserInfoHelper.getUserInfo(requireContext()).getData();
        // The leading & assumes customerUrl already carries a query string; nick and loginname are
        // appended as given.
        String url = data.getCustomerUrl() + "&visitorname=" + data.getNick() + "&visitorid=" + data.getLoginname();
        startActivity(new Intent(requireContext(), WebViewActivity.class).putExtra("url", url).putExtra("title", "客服"));
    }
}
