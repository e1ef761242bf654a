/*
 * Shows one comment together with its paged list of replies, and lets the user like or unlike the
 * comment and post a reply. initData takes the comment id, like state, like count and time from
 * intent extras. initView sets up the list, the refresh and load-more handlers and the adapter,
 * then requests page 1. loadReplies sends commentid and pageNumber, fills the header from the
 * response, and then replaces or extends comments depending on pageNumber. pageNumber is shared by
 * refresh, load more and a successful reply.
 */
package com.torteren.secondmoveliveproject.activity.dongtai;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseRVAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.PingLunHFXQDataBean;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//评论回复详情
public class CommentReplyActivity extends BaseActivity {

    @BindView(R.id.edit_commit)
    EditText edit_commit;
    @BindView(R.id.tv_pinluntime)
    TextView tv_pinluntime;
    @BindView(R.id.tv_pinglunDZNum)
    TextView tv_pinglunDZNum;
    @BindView(R.id.recy_gectcomm_view)
    RecyclerView recy_gectcomm_view;
    @BindView(R.id.heard_image)
    SimpleDraweeView heard_image;//头像
    @BindView(R.id.comm_name)
    TextView comm_name;//名字
    @BindView(R.id.comm_count)
    TextView comm_count;//内容
    @BindView(R.id.iv_pinglDZ)
    ImageView iv_pinglDZ;//点赞
    @BindView(R.id.iv_sexPL)
    ImageView iv_sexPL;//性别
    @BindView(com.nuans.snapp.R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    @BindView(com.nuans.snapp.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;//暂无数据

    /**
     * Refresh and a successful reply reset this to 1, and load more increments it before
     * requesting. The response callbacks read the current value, not the value that was sent, to
     * choose between replacing and appending.
     */
    private int pageNumber = 1;
    /**
     * Backing list of baseRVAdapter, read by position in onBind, so it is changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    private List<PingLunHFXQDataBean.DataBean.ListBean> comments = new ArrayList<>();
    private BaseRVAdapter baseRVAdapter;
    private String commentId;
    /**
     * "1" means liked: a like toggle sends "2" when this is "1" and "1" otherwise. Kept as the
     * intent string and parsed on each use.
     */
    private String dzState;
    /**
     * Must hold a decimal integer string, because each successful toggle parses it with
     * Integer.parseInt before adding or subtracting one.
     */
    private String likeCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_reply;
    }

    @Override
    protected void initData() {
        statusBar(true);
        commentId = getIntent().getStringExtra("commentid");//评论id
        dzState = getIntent().getStringExtra("dzstate");//点赞
        likeCount = getIntent().getStringExtra("pinglunDZNum");//点赞数量
        String time = getIntent().getStringExtra("time");//评论回复时间

        // Concatenation shows a missing extra as the text "null".
        tv_pinglunDZNum.setText("" + likeCount);
        tv_pinluntime.setText(time);
        ivBack.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        recy_gectcomm_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //刷新和加载
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set before the request, so the response takes the page-1 branch: it clears the
                // list and finishes the refresh.
                pageNumber = 1;
                loadReplies();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request, so loadReplies sends the next page number and the
                // response takes the append branch.
                pageNumber++;
                loadReplies();
                // updateEmptyState() runs as soon as the request is sent, so it sees the item count
                // from before this page arrives.
                updateEmptyState();
            }
        });
        //暂无数据
        stateLayout.setRefreshListener(new StateLayout.StateLayoutListener() {
            @Override
            public void refreshClick() {
                stateLayout.showLoadingView();
            }

            @Override
            public void loginClick() {

            }
        });
        //评论回复
        baseRVAdapter = new BaseRVAdapter(this, comments) {
            @Override
            public void onBind(BaseViewHolder holder, int i) {
                ImageView userImage = holder.getImageView(R.id.heard_image);
                ImageLoader2.loadImage(CommentReplyActivity.this, comments.get(i).getPic() + "", userImage);

                holder.getTextView(R.id.comm_name).setText(comments.get(i).getNick() + "");//姓名
                holder.getTextView(R.id.comm_count).setText(comments.get(i).getNeirong() + "");//内容
                holder.getTextView(R.id.tv_pinluntime).setText(comments.get(i).getCreatetime() + "");//时间
            }

            @Override
            public int getLayoutId(int i) {
                return R.layout.pinglun_huifu_item_xiangqing;
            }
        };
        recy_gectcomm_view.setAdapter(baseRVAdapter);
        // showLoading is matched by hideLoading in both the error and success callbacks of
        // loadReplies.
        showLoading();
        loadReplies();

    }

    @OnClick(R.id.ll_pinglunDZ)
    public void ll_pinglunDZ() {
        // Nothing is sent when the dzState extra is missing; for example, dzState "1" sends type
        // "2".
        if (dzState != null) {
            int currentState = Integer.parseInt(dzState);
            updateLike(currentState == 1 ? "2" : "1");
        }
    }

    @OnClick(R.id.tv_send_commit)
    public void tv_send_commit() {
        // TextUtils.isEmpty does not trim, so whitespace-only text passes this check and is sent.
        if (TextUtils.isEmpty(edit_commit.getText().toString())) {
            ToastUtils.showToast("请输入评论内容");
            return;
        }
        sendReply();
    }

    //回复评论
    private void sendReply() {
        HttpParams params = new HttpParams();
        params.put("commentid", commentId);
        params.put("message", edit_commit.getText().toString());
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_replyToComments).params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                Log.i("====给评论回复==", "==" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code_ret = jsonObject.getInt("code");
                    // On code 0 the input is cleared and the replies reload from page 1, as a
                    // refresh does. The server msg is toasted whatever the code.
                    if (code_ret == 0) {
                        new Gson();
                        edit_commit.setText("");
                        pageNumber = 1;
                        loadReplies();
                    }
                    String msg_ = jsonObject.getString("msg");
                    ToastUtils.showToast(msg_);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends type to the server. On code 0 the local state is flipped based on dzState, not on
     * type. For example, dzState "1" with likeCount "5" becomes "2" and "4", with the unliked
     * icon.
     */
    private void updateLike(String type) {
        HttpParams params = new HttpParams();
        params.put("commentid", "" + commentId);
        params.put("type", "" + type);
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_updatePinglunLike).params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code_ret = jsonObject.getInt("code");
                    if (code_ret == 0) {
                        new Gson();
                        // dzState is non-null here, since updateLike is only reached through the
                        // null check in ll_pinglunDZ.
                        if (Integer.parseInt(dzState) == 1) {
                            dzState = "2";
                            int currentLikes = Integer.parseInt(likeCount) - 1;
                            likeCount = String.valueOf(currentLikes);
                            tv_pinglunDZNum.setText("" + currentLikes);
                            iv_pinglDZ.setImageResource(R.drawable.ic_circle_no_like);
                        } else {
                            dzState = "1";
                            int currentLikes = Integer.parseInt(likeCount) + 1;
                            likeCount = String.valueOf(currentLikes);
                            tv_pinglunDZNum.setText("" + currentLikes);
                            iv_pinglDZ.setImageResource(R.drawable.ic_circle_like);
                        }
                    }
                    String msg_ = jsonObject.getString("msg");
                    ToastUtils.showToast(msg_);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void loadReplies() {
        EasyHttp.post(BaseNetWorkAllApi.APP_getDhuifuList).params("commentid", "" + commentId).params("pageNo", "" + pageNumber)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Ends whichever indicator is active for the current pageNumber, so the
                        // refresh or load-more spinner does not stay shown after a failed request.
                        hideLoading();
                        // Page 1 ends with finishRefresh and later pages with finishLoadMore. smartrefreshlayout is
                        // null-checked before every call.
                        if (pageNumber == 1) {
                            if (smartrefreshlayout != null) {
                                smartrefreshlayout.finishRefresh();
                            }
                        } else {
                            if (smartrefreshlayout != null) {
                                smartrefreshlayout.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        Log.i("=====评论回复详情=onSuccess==", s + "==");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // The whole body is parsed again into the bean; the JSONObject
                                // above only supplies code and msg.
                                PingLunHFXQDataBean listBean = new Gson().fromJson(s, PingLunHFXQDataBean.class);
                                List<PingLunHFXQDataBean.DataBean.ListBean> list = listBean.getData().getList();

                                // The header is refilled on every successful page, later pages
                                // included.
                                ImageLoader2.loadImage(CommentReplyActivity.this, listBean.getData().getPlimg() + "", heard_image);//头像
                                comm_name.setText(listBean.getData().getPlname() + "");//昵称
                                comm_count.setText(listBean.getData().getPl() + "");//评论内容
                                // Only the icon follows the response; dzState and likeCount keep
                                // their intent values, and a later toggle starts from those.
                                if (listBean.getData().pldianzan == 1) {//是否点赞
                                    iv_pinglDZ.setImageResource(R.drawable.ic_circle_like);
                                } else {
                                    iv_pinglDZ.setImageResource(R.drawable.ic_circle_no_like);
                                }

                                // 1 and 2 select the two gendered icons; any other value falls
                                // back to the default icon.
                                if (listBean.getData().getPlsex() == 1) {//评论人的性别
                                    iv_sexPL.setImageResource(R.drawable.man_icon);
                                } else if (listBean.getData().getPlsex() == 2) {
                                    iv_sexPL.setImageResource(R.drawable.girl_icon);
                                } else {
                                    iv_sexPL.setImageResource(R.drawable.sex_icon_moren);
                                }

                                // Page 1 replaces the list: it clears, ends the refresh indicator
                                // and then adds the new items.
                                if (pageNumber == 1) {
                                    comments.clear();
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishRefresh();
                                    }
                                    comments.addAll(list);
                                } else {
                                    // An empty later page calls finishLoadMoreWithNoMoreData and then finishLoadMore. A non-empty page
                                    // calls only finishLoadMore.
                                    if (list.size() == 0) {
                                        if (smartrefreshlayout != null) {
                                            smartrefreshlayout.finishLoadMoreWithNoMoreData();
                                        }
                                    }
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishLoadMore();
                                    }
                                    comments.addAll(list);
                                }
                                // Rebinds every row, because the list may have been cleared or
                                // extended.
                                baseRVAdapter.notifyDataSetChanged();
                            } else {
                                // A non-zero code toasts the server msg, ends the matching
                                // indicator and leaves comments unchanged.
                                String message = jsonObject.getString("msg");
                                ToastUtils.showToast("" + message);

                                if (pageNumber == 1) {
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishRefresh();
                                    }
                                } else {
                                    if (smartrefreshlayout != null) {
                                        smartrefreshlayout.finishLoadMore();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //检查是否有评论回复
    private void updateEmptyState() {
        // Called only from the load-more handler. An adapter with no items hides the refresh
        // layout and shows the empty view; otherwise the empty view is hidden and the list is
        // shown.
        if (baseRVAdapter.getItemCount() == 0) {
            //暂无数据
            smartrefreshlayout.setVisibility(View.GONE);
            if (stateLayout != null) {
                stateLayout.setVisibility(View.VISIBLE);
                stateLayout.showEmptyView();
            }
        } else {
            //隐藏
            if (stateLayout != null) {
                stateLayout.setVisibility(View.GONE);
            }
            if (smartrefreshlayout != null) {
                smartrefreshlayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
