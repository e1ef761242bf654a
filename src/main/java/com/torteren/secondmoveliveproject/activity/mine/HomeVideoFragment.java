/*
 * Runs the video-matching home screen: a spreading-circle animation, a counter and three buttons
 * that open matching, open the ranking screen and show a help dialog. A main-looper handler runs
 * updateRunnable right away and then once per minute; each run reads the counter from SPUtils,
 * animates it up by 5 and, when the animation ends, stores the new value. onDestroy removes the
 * pending runnable, which ends that loop.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.RankActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.VideoOnlineMatchingActivity;
import com.torteren.secondmoveliveproject.activity.boy.CircleSpreadView;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.dialog.MessageDialog;

public class HomeVideoFragment extends BaseFragment {
    @BindView(R.id.circleSpreadView)
    CircleSpreadView circleSpreadView;
    @BindView(R.id.tv_zhzs_num)
    TextView tv_zhzs_num;
    @BindView(R.id.iv_zhzs_help)
    ImageView iv_zhzs_help;
    private Handler handler;
    private Runnable updateRunnable;

    @Override
    protected void initView() {
        // The colour is an ARGB int: white with partial alpha.
        circleSpreadView.setCircleColor(0x60ffffff);
        circleSpreadView.setDuration(4000);
        circleSpreadView.setInterval(4500);
        circleSpreadView.setMaxRadius(320f);
        circleSpreadView.setStrokeWidth(4f);
        handler = new Handler(Looper.getMainLooper());
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // With nothing stored the count starts at 340. Example: the first run animates 340
                // to 345 and stores 345, and the next minute animates 345 to 350.
                int num = SPUtils.getInstance().getInt("sp_zhzs_num_key", 340);
                animateNumber(tv_zhzs_num, num);
                // 每隔1分钟重新执行当前任务
                handler.postDelayed(this, 60000);
            }
        };
        // The first update is posted without delay; later ones come from the runnable reposting
        // itself.
        handler.post(updateRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @OnClick({R.id.iv_zhaohuan})
    public void iv_zhaohuan() {
        startActivity(new Intent(getContext(), VideoOnlineMatchingActivity.class).putExtra("type", "22"));
    }

    @OnClick({R.id.iv_rank})
    public void iv_rank() {
        ActivityUtils.startActivity(RankActivityCSSJ.class);
    }

    @OnClick({R.id.iv_zhzs_help})
    public void iv_zhzs_help() {
        new MessageDialog(getActivity()).setTitle("召唤指数说明").setContent("1.召唤指数会随着在线时长增加而增加\n2.召唤指数越高匹配成功概率越高\n3.资料越完善召唤指数越高").getDialog().show();
    }

    private void animateNumber(final TextView textView, final int startNum) {
        ValueAnimator animator;
        // 创建一个从startNum到startNum+5的动画
        animator = ValueAnimator.ofInt(startNum, startNum + 5);
        animator.setDuration(500); // 设置动画持续时间
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                textView.setText(String.valueOf(animatedValue)); // 更新TextView的值
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the end of the animation advances the stored value, so the next tick starts
                // from the number that was last shown.
                SPUtils.getInstance().put("sp_zhzs_num_key", startNum + 5);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable reposts itself forever, so removing it here is what stops the minute
        // updates.
        if ((handler != null) && (updateRunnable != null)) {
            try {
                handler.removeCallbacks(updateRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
