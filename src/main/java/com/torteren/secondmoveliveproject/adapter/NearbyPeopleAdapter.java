/*
 * Shows nearby users in a list built on BaseAdapter2. The constructor reads the stored local user
 * record with States 1 once; that user's sex decides whether each row offers a heart button or a
 * Hi button. Both buttons post the same beckoning request for the row's user. On response code 0,
 * the row swaps to a chat button, then the NearbyPeopleListener is asked to refreshData and then
 * playSvga with the url the server returned. Voice playback is also delegated to that listener, so
 * setListener has to be called before rows are tapped. Tapping a row opens PersonalDetailsActivity
 * in self or other mode by comparing the row's userid with currentUserId.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean;
import com.torteren.secondmoveliveproject.utils.ActivityUtils;
import com.torteren.secondmoveliveproject.utils.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.view.CircleProgressImageView;
import com.spg.common.utils.LevelImageLoader;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPeopleAdapter extends BaseAdapter2<NearbyPeopleBean.DataBean> {
    private Context mContext;
    private NearbyPeopleListener listener;
    /**
     * Reassigned on every bind, so after binding these hold the most recently bound row's views;
     * they are only read inside bindItem.
     */
    private TextView heightText,tvAge;
    /**
     * Compared with each row's userid to choose between the self and other profile modes.
     */
    private int currentUserId; // 用于判断跳转到哪个页面
    /**
     * Stays null when no stored record has States 1; the sex checks then treat the user as not "2"
     * and show the heart button.
     */
    private UserDataBean userDataBean;

    public NearbyPeopleAdapter(List<NearbyPeopleBean.DataBean> list, Context context, int currentUserId) {
        super(list);
        this.mContext = context;
        this.currentUserId = currentUserId;
        //得到Helper
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "USER_DATA_BEAN");
        DaoHelper daoHelper = new DaoHelper(dbHelper.getWritableDatabase());
        //查询用户数据
        List<UserDataBean> singleData = daoHelper.newSession().getUserDataBeanDao().queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).list();
        if (singleData!=null&&singleData.size()>0){
            userDataBean = singleData.get(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.recy_near_home_layout;
    }

    @Override
    public void bindItem(BaseAdapter2.ViewHolder holder, NearbyPeopleBean.DataBean dataBean, int position) {
        RoundedImageView headImage = (RoundedImageView) holder.getView(R.id.head_image_fujin);  //头像
        TextView nameText = (TextView) holder.getView(R.id.tv_name_fj);  //名字
        ImageView sexIcon = (ImageView) holder.getView(R.id.iv_sexFJ);  //性别图标
        ImageView medalIcon = (ImageView) holder.getView(R.id.iv_guizu);  //勋章
        TextView jobText = (TextView) holder.getView(R.id.tv_Xinxi_ziye);  //职业
        ImageView levelIcon = (ImageView) holder.getView(R.id.iv_level);  //等级图标
        // The level badge is picked from goddessLevel by LevelImageLoader.
        LevelImageLoader.INSTANCE.show(levelIcon, dataBean.goddessLevel);
        ImageView onlineIcon = (ImageView) holder.getView(R.id.tvOnlineStatus);  //在线状态
        TextView addressText = (TextView) holder.getView(R.id.tvAddress);        //地址
        RelativeLayout voiceLayout = (RelativeLayout) holder.getView(R.id.rlVoiceSign);       //语音部分
        TextView voiceLengthText = (TextView) holder.getView(R.id.tvVoiceLength);   //语音长度
        TextView signatureText = (TextView) holder.getView(R.id.tv_qianming);    //签名
        ImageView heartGifIcon = (ImageView) holder.getView(R.id.ivHeartGif);
        LottieAnimationView animationView = (LottieAnimationView)holder.getView(R.id.animation_view);
        TextView heartText = (TextView) holder.getView(R.id.tv_heart);      //心动
        LinearLayout helloLayout = (LinearLayout) holder.getView(R.id.ll_hi); //Hi打招呼
        RelativeLayout heartLayout = (RelativeLayout) holder.getView(R.id.rlHeart); //心动
        LinearLayout recommendLayout = (LinearLayout) holder.getView(R.id.ll_recommend);  //推荐
        ImageView recommendIcon = (ImageView) holder.getView(R.id.iv_reommend);   //推荐图标
        TextView recommendText = (TextView) holder.getView(R.id.tv_recommend);   //推荐文字

        // The row's definition string picks both the tag text and its colour scheme; an empty
        // value hides the tag.
        setTagStyle(recommendLayout, recommendIcon, recommendText, dataBean.definition);

        // Only the string "1" shows the VIP badge; getVipMap() and getIsVip() must be non-null or
        // this line throws.
        if(dataBean.getVipMap().getIsVip().equals("1")){
            holder.getView(R.id.ivVip).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.ivVip).setVisibility(View.GONE);
        }


        // 判断自己性别
        if (userDataBean!=null&&userDataBean.getSex().equals("2")){
            heartLayout.setVisibility(View.GONE);
            helloLayout.setVisibility(View.VISIBLE);
        }else {
            heartLayout.setVisibility(View.VISIBLE);
            helloLayout.setVisibility(View.GONE);
        }
        // 动画效果初始化
        animationView.setImageAssetsFolder("heart/images/");//设置json动画中的图片所在的文件夹（assets目录中）
        animationView.setAnimation("heart/xinDong_btn.json");//指定json动画文件所在路径(assets目录中)
        animationView.setSpeed(1f);//设置动画播放速度
        animationView.loop(true);
        animationView.playAnimation();

        // 判断心动好友
        if (dataBean.getIsBeckoning() == 1) {
            holder.getView(R.id.rlHeart).setVisibility(View.GONE);
            helloLayout.setVisibility(View.GONE);
            holder.getView(R.id.tvChat).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tvChat).setVisibility(View.GONE);
            // 判断自己性别
            if (userDataBean!=null&&userDataBean.getSex().equals("2")){
                heartLayout.setVisibility(View.GONE);
                helloLayout.setVisibility(View.VISIBLE);
            }else {
                heartLayout.setVisibility(View.VISIBLE);
                helloLayout.setVisibility(View.GONE);
            }
        }

        // Hi goes through sendBeckoning, which checks ActivityUtils.isRestricted first. The heart
        // uses the fast-double-click guard instead. Both post the same request.
        helloLayout.setOnClickListener(view -> sendBeckoning(dataBean, holder, helloLayout, view));
        // 点击心动打招呼
        holder.getView(R.id.rlHeart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come too soon after the previous one are dropped, so a double tap
                // sends one request.
                if (!com.luck.picture.lib.utils.DoubleUtils.isFastDoubleClick()) {
                    EasyHttp.post(BaseNetWorkAllApi.APP_beckoningGift)
                            .params("userid", "" + dataBean.getUserid())
                            .execute(new SimpleCallBack<String>() {
                                @Override
                                public void onError(ApiException e) {
                                }
                                @Override
                                public void onSuccess(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        int code = jsonObject.optInt("code");
                                        // Code 0: the row switches from heart to chat at once,
                                        // then refreshData runs before playSvga receives the
                                        // svgaaddress taken from the data object.
                                        if (code == 0) {
                                            holder.getView(R.id.rlHeart).setVisibility(View.GONE);
                                            holder.getView(R.id.tvChat).setVisibility(View.VISIBLE);
                                            String svgaaddress = jsonObject.optJSONObject("data").optString("svgaaddress");
                                            listener.refreshData();
                                            listener.playSvga(svgaaddress);
                                        } else if(code==1002){
                                            // Code 1002 shows a ConfirmDialog whose confirm action
                                            // does nothing; this cast requires mContext to be an
                                            // Activity.
                                            ConfirmDialog confirmDialog = new ConfirmDialog((Activity) mContext);
                                            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                }

                                            });
                                            confirmDialog.getDialog().show();
                                        }else{
                                            // Any other code shows the server's msg text as a
                                            // toast.
                                            ToastUtil.toastShortMessage(jsonObject.optString("msg"));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
        // 语音部分
        if (dataBean.getVoiceSignature() == null || "".equals(dataBean.getVoiceSignature())) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            // This text is replaced a few lines below by the version that includes the "s" suffix.
            voiceLengthText.setText("" + dataBean.getVoiceSignatureSeconds());
        }
        // 签名部分
        if (!TextUtils.isEmpty(dataBean.getQianming())) {
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(dataBean.getQianming());
        } else {
            signatureText.setVisibility(View.GONE);
        }

        CircleProgressImageView playImage = (CircleProgressImageView) holder.getView(R.id.playImg);
        ImageView voiceIcon = (ImageView) holder.getView(R.id.ivVoice);
        // 播放语音
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the voice icon to the listener so it can reflect playback on that icon.
                listener.playVoice(position, voiceIcon, dataBean.getVoiceSignature());
            }
        });

        if(TextUtils.isEmpty(dataBean.getAddress())){
            addressText.setText("");
        }else {
            addressText.setText(dataBean.getAddress());
        }

        // An empty length shows "0" with no unit; "15" shows "15s".
        if(TextUtils.isEmpty(dataBean.getVoiceSignatureSeconds())){
            voiceLengthText.setText("0");
        }else {
            voiceLengthText.setText("" + dataBean.getVoiceSignatureSeconds()+"s");
        }

        tvAge = (TextView) holder.getView(R.id.tvAge);//年龄
        heightText = (TextView) holder.getView(R.id.tvHeight);//身高
        ImageLoader2.loadImage(mContext, "" + dataBean.getUsericon(), headImage);
        nameText.setText(dataBean.getUsernick());

        LinearLayout realPersonLayout = (LinearLayout) holder.getView(R.id.ll_real_person);
        // Sex 1 and 2 pick their own icons; any other value gets the default icon.
        if (dataBean.getUsersex() == 1) {
            sexIcon.setImageResource(R.drawable.man_icon);
        } else if (dataBean.getUsersex() == 2) {
            sexIcon.setImageResource(R.drawable.girl_icon);
        } else {
            sexIcon.setImageResource(R.drawable.sex_icon_moren);
        }
        // Only an isReal of exactly 2 shows the real-person badge.
        if (dataBean.getIsReal() == 2) {
            realPersonLayout.setVisibility(View.VISIBLE);
        } else {
            realPersonLayout.setVisibility(View.GONE);
        }

        // Only a status of exactly 1 shows the real-name badge.
        if(dataBean.getStatus()==1){
            holder.getView(R.id.ll_real_name).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.ll_real_name).setVisibility(View.GONE);
        }

        // Online states 0 and 1 both show the icon; any other value hides it.
        if (dataBean.getOnlinestatus() == 0) {
            onlineIcon.setVisibility(View.VISIBLE);
        } else if (dataBean.getOnlinestatus() == 1) {
            onlineIcon.setVisibility(View.VISIBLE);
        } else {
            onlineIcon.setVisibility(View.GONE);
        }

        // Unlike the frame and medal in the feed adapter, the medal is loaded here without an
        // emptiness check.
        ImageLoader2.loadImage(mContext, "" + dataBean.getMedal(), medalIcon);

        if (TextUtils.isEmpty("" + dataBean.getAge())) {
            tvAge.setText("");
        } else {
            // The age is followed by the 岁 suffix, so 23 is shown as "23岁".
            tvAge.setText(dataBean.getAge() + "岁");
        }

        if (TextUtils.isEmpty(dataBean.getShengao())) {
            heightText.setText("");
        } else {
            heightText.setText("" + dataBean.getShengao());
        }

        if (dataBean.getZhiyename() == null || dataBean.getZhiyename().equals("")) {
            jobText.setText("");
        } else {
            jobText.setText("" + dataBean.getZhiyename());
        }

        holder.getView(R.id.ll_fujinItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Your own row opens the self mode without a userid extra; anyone else's row
                // passes their userid and "other".
                if (dataBean.getUserid() == currentUserId) {
                    mContext.startActivity(new Intent(mContext, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
                } else {
                    mContext.startActivity(new Intent(mContext, PersonalDetailsActivity.class).putExtra("userid", "" + dataBean.getUserid()).putExtra("isSelfOrOther", "other"));
                }
            }
        });

        holder.getView(R.id.tvChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat is keyed by the row's texcode, with the nickname shown as the title.
                ChatActivity.startChat(mContext, "" + dataBean.getTexcode(), dataBean.getUsernick());
            }
        });
    }

    /**
     * 发送打招呼
     */
    private void sendBeckoning(NearbyPeopleBean.DataBean dataBean, BaseAdapter2.ViewHolder holder, LinearLayout helloLayout, View view) {
        // mContext must be a FragmentActivity for this cast. When isRestricted reports true, no
        // request is sent.
        if(ActivityUtils.isRestricted((FragmentActivity) mContext)){
            return;
        }
        // Same endpoint and parameter as the heart button, but without the double-tap guard.
        EasyHttp.post(BaseNetWorkAllApi.APP_beckoningGift)
                .params("userid", "" + dataBean.getUserid())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            // Code 0 also hides helloLayout, since this path starts from the Hi
                            // button.
                            if (code == 0) {
                                holder.getView(R.id.rlHeart).setVisibility(View.GONE);
                                holder.getView(R.id.tvChat).setVisibility(View.VISIBLE);
                                helloLayout.setVisibility(View.GONE);
                                String svgaaddress = jsonObject.optJSONObject("data").optString("svgaaddress");
                                listener.refreshData();
                                listener.playSvga(svgaaddress);
                            } else {
                                ToastUtil.toastShortMessage(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    // 设置标签样式
    private void setTagStyle(LinearLayout linearLayout, ImageView imageView, TextView textView, String text) {
        // A null or empty tag hides the whole tag layout and leaves the icon and colours
        // untouched.
        if (TextUtils.isEmpty(text)) {
            linearLayout.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        linearLayout.setVisibility(View.VISIBLE);

        // Four known labels each map to their own icon, background and colour (tag1 to tag4); any
        // other text is still shown, but styled like the first label.
        switch (text) {
            case "小众搭子":
                imageView.setImageResource(R.drawable.ic_tag1);
                linearLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.tag_1));
                break;
            case "玩搭子":
                imageView.setImageResource(R.drawable.ic_tag2);
                linearLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg2);
                textView.setTextColor(mContext.getResources().getColor(R.color.tag_2));
                break;
            case "饭搭子":
                imageView.setImageResource(R.drawable.ic_tag3);
                linearLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg3);
                textView.setTextColor(mContext.getResources().getColor(R.color.tag_3));
                break;
            case "聊搭子":
                imageView.setImageResource(R.drawable.ic_tag4);
                linearLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg4);
                textView.setTextColor(mContext.getResources().getColor(R.color.tag_4));
                break;
            default:
                imageView.setImageResource(R.drawable.ic_tag1);
                linearLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.tag_1));
                break;

        }
    }

    /**
     * Callbacks the adapter can't handle itself: voice playback, the gift animation, and reloading
     * the list after a successful beckoning.
     */
    public interface NearbyPeopleListener {
        void playVoice(int position, ImageView icon, String url);//播放语音

        void playSvga(String url);

        void refreshData();
    }

    /**
     * Needs to be set before a voice tap or a successful beckoning response, since both call the
     * listener directly.
     */
    public void setListener(NearbyPeopleListener listener) {
        this.listener = listener;
    }
}
