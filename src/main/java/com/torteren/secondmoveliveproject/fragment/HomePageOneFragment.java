/*
 * Legacy home tab built on BaseFragment. initView fills in the address, lets the close icon hide
 * rlYao, and sets up a two-page pager of LinkmanListFragment under a tab bar. Sign-in goes through
 * SignInViewModel: rl_signin starts the request, and the observer registered in initView shows a
 * result dialog or a toast. Each remaining package-private method opens one screen.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.stx.xhb.xbanner.XBanner;
import com.sunfusheng.marqueeview.MarqueeView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.NoticeListActivity;
import com.torteren.secondmoveliveproject.activity.PiPeiNewSjActivity;
import com.torteren.secondmoveliveproject.activity.TieXinPeiBanSjActivity;
import com.torteren.secondmoveliveproject.activity.VideoOnlineMatchingActivity;
import com.torteren.secondmoveliveproject.activity.VoiceRoomMasterActivity;
import com.torteren.secondmoveliveproject.activity.home.HomeSearchSJActivity;
import com.torteren.secondmoveliveproject.activity.mine.NewInviteActivity;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.bean.SignInResultBean;
import com.torteren.secondmoveliveproject.dialog.SignResultDialog;
import com.torteren.secondmoveliveproject.fragment.contacts.LinkmanListFragment;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.viewmodel.SignInViewModel;

/**
 * 旧首页: 约会入口, 搜索, 通知, 开房间, 签到, 邀请, 下面是我关注的 / 关注我的两个列表.
 */
public class HomePageOneFragment extends BaseFragment {

    FrameLayout flContainer;
    RelativeLayout rlSeenMe;
    ImageFilterView ivSeenMeAvatar;
    XBanner xBanner;
    MarqueeView marqueeView;
    ImageView ivRealVideo;
    ImageView ivVoiceMatch;
    LinearLayout llModule2;
    RelativeLayout rl_OnlineVideo;
    ImageView ll_searchUser;
    RelativeLayout rlYao;
    ImageView ivClose;
    ImageView iv1;
    FrameLayout fl_unread;
    ImageFilterView iv_hi;
    LinearLayout ll_unread;
    ImageFilterView iv_avatar;
    TextView tv_unread_name;
    TextView tv_unread;
    TextView tv_address;
    RelativeLayout rlSvgaLayout;
    ImageFilterView ll_online_notify;
    TextView tv_online_num;
    XTabLayout tab_layout_friend;
    ViewPager vp_friend;

    /**
     * A plain field created with the fragment, so each fragment instance owns its own model and
     * results.
     */
    private final SignInViewModel signInViewModel = new SignInViewModel();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page_one;
    }

    @Override
    protected void initView() {
        // userDataBean is inherited from BaseFragment and must be non-null by the time initView
        // runs.
        tv_address.setText(userDataBean.getAddress());
        ivClose.setOnClickListener(v -> rlYao.setVisibility(View.GONE));
        String[] titles = {"我关注的", "关注我的"};
        // With this behaviour only the visible page reaches RESUMED, while the off-screen page
        // stays at STARTED; the child manager ties both pages to this fragment.
        vp_friend.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the adapter has no stored fragment for that position. Its
                // type argument is position + 1, so it is 1 for the first tab and 2 for the
                // second.
                Fragment page = new LinkmanListFragment();
                Bundle args = new Bundle();
                args.putInt("type", position + 1);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tab labels come from getPageTitle, so the order of titles must match the order of the
        // pages.
        tab_layout_friend.setupWithViewPager(vp_friend);
        // The observer is bound to the view lifecycle, so it is removed with the view and
        // registered again on the next initView instead of piling up.
        signInViewModel.getSignInResult().observe(getViewLifecycleOwner(), bean -> {
            // code 0 counts as success, and on success data is cast to SignInResultBean.
            if (bean.code == 0) {
                new SignResultDialog(requireActivity(), (SignInResultBean) bean.data).getDialog().show();
            } else {
                // Any non-zero code shows the message from the response instead.
                ToastUtils.show(bean.msg);
            }
        });
    }

    void rl_OnlineVideo() {
        startActivity(new Intent(getContext(), VideoOnlineMatchingActivity.class).putExtra("type", "1"));
    }

    void ll_searchUser() {
        startActivity(new Intent(getContext(), HomeSearchSJActivity.class));
    }

    void ll_online_notify() {
        // type is an int here, while the other screens opened in this class receive string type
        // extras.
        startActivity(new Intent(getContext(), NoticeListActivity.class).putExtra("type", 1).putExtra("title", "系统通知"));
    }

    void iv_creationRoom() {
        startActivity(new Intent(getContext(), VoiceRoomMasterActivity.class));
    }

    void rl_signin() {
        // This only starts the request; the result arrives through the observer set in initView.
        signInViewModel.signIn();
    }

    /* 语音约会, 同城约会, 视频约会 */
    void onClick(View view) {
        // Example: rl_RealVideo gives PiPeiNewSjActivity type "1", and any other id except
        // rl_locdataing gives "2". A new button routed here therefore falls into the "2" branch.
        if (view.getId() == R.id.rl_locdataing) {
            startActivity(new Intent(getContext(), TieXinPeiBanSjActivity.class).putExtra("type", "1"));
        } else {
            startActivity(new Intent(getContext(), PiPeiNewSjActivity.class).putExtra("type", view.getId() == R.id.rl_RealVideo ? "1" : "2"));
        }
    }

    /* 红包: 邀请好友赚钻石 */
    void onClick() {
        // This overload takes no view and passes no extras; it is separate from onClick(View) only
        // by its signature.
        startActivity(new Intent(getContext(), NewInviteActivity.class));
    }
}
