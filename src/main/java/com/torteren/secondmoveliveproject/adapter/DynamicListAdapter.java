/*
 * Renders each feed post as one row of a RecyclerView. Each row shows the author's nickname,
 * avatar, sex icon, post time, text, like, comment and share counts, an optional avatar frame and
 * medal, the like state, and a nested grid of the post's images. Tapping the text, the comment
 * area or any grid image opens DynamicDetailsActivity with the post id as a string extra. Share
 * and like taps are only forwarded, with the row position, to the DynamicActionListener, so that
 * listener needs to be set before rows can be tapped. setData swaps in the list that every bind
 * reads.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity;
import com.torteren.secondmoveliveproject.base.BaseRVAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter{

    /**
     * Receives share and like taps. Nothing else in this adapter handles those actions.
     */
    public DynamicActionListener listener; // 加多个监听事件
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list.
     */
    List<DyNamicListDataBean.DataBean> dataList = new ArrayList<>();
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but not used by createDynamicViewHolder, so every row inflates the
        // same layout.
        return createDynamicViewHolder(parent,viewType);
    }

    public DynamicListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((DynamicViewHolder)holder,position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same post gets a different id once the list shifts.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a recycled holder for
        // the same position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up every child view once at creation so that binds don't repeat the findViewById
     * calls.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shareLayout;
        private ImageView iv_headFram;
        private ImageView iv_GuiZU_image;
        private LinearLayout likeLayout;  // 点击点赞布局
        private ImageView likeIcon;  // 点赞是否成功图标
        private TextView shareCountText; //分享数量
        private TextView tv_pinglunNum;  // 评论数量
        private TextView likeCountText;  // 喜欢数量
        private LinearLayout commentLayout;  // 点击评论区域布局
        private LinearLayout threadLayout;
        private ImageFilterView headImage; //头像
        private TextView nicknameText;  // 昵称
        private TextView messageText;  //内容区域
        private RecyclerView imageRecycler; //图片内容
        private ImageView sex_image;  // 性别
        private TextView creationTimeText;  //创建时间

        public DynamicViewHolder(View itemView ) {
            super(itemView);
            shareLayout = itemView.findViewById(R.id.ll_shareFX);
            iv_headFram = itemView.findViewById(R.id.iv_headFram);
            iv_GuiZU_image = itemView.findViewById(R.id.iv_GuiZU_image);
            likeLayout = itemView.findViewById(R.id.ll_dianZan);
            likeIcon = itemView.findViewById(R.id.iv_isDianZan);
            shareCountText = itemView.findViewById(R.id.tv_shareNum);
            tv_pinglunNum = itemView.findViewById(R.id.tv_pinglunNum);
            likeCountText = itemView.findViewById(R.id.tv_dianZan);
            commentLayout = itemView.findViewById(R.id.ll_pinglun);
            threadLayout = itemView.findViewById(R.id.linyout_hread);
            headImage = itemView.findViewById(R.id.image_heard);
            nicknameText = itemView.findViewById(R.id.nickname);
            messageText = itemView.findViewById(R.id.message_item);
            imageRecycler = itemView.findViewById(R.id.recyc_image_view);
            sex_image = itemView.findViewById(R.id.sex_image);
            creationTimeText = itemView.findViewById(R.id.creationtime);
        }
    }

    public DynamicViewHolder createDynamicViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_hotitem_dongtai,parent,false);
        return new DynamicViewHolder(view);
    }

    /**
     * Reads dataList.get(position) afresh for each field, so the list has to still hold that
     * position when bind runs.
     */
    public void bindData(DynamicViewHolder holder,int position) {
        //设置昵称
        holder.nicknameText.setText(""+dataList.get(position).getNick());
        // The image count decides further down whether the grid is hidden and how many columns it
        // gets; getImageList must not return null here.
        int size = dataList.get(position).getImageList().size();
        //设置头像
        ImageLoader.INSTANCE.loadImage(dataList.get(position).getPic(),holder.headImage);
        holder.sex_image.setVisibility(View.VISIBLE);
        // Sex 1 and 2 pick their own icons; any other value, including 0, gets the default icon.
        if (dataList.get(position).getSex() == 1) {
            holder.sex_image.setImageResource(R.drawable.man_icon);
        } else if (dataList.get(position).getSex() == 2) {
            holder.sex_image.setImageResource(R.drawable.girl_icon);
        } else {
            holder.sex_image.setImageResource(R.drawable.sex_icon_moren);
        }
        //设置创建时间
        holder.creationTimeText.setText(""+dataList.get(position).getFabuTime());
        //设置动态文本
        holder.messageText.setText(""+dataList.get(position).getMessage());
        //点赞数
        holder.likeCountText.setText(""+dataList.get(position).getGivenum());
        // 评论数
        holder.tv_pinglunNum.setText(""+dataList.get(position).getCommentnum());
        //点分享数量
        holder.shareCountText.setText(""+dataList.get(position).getZhuanfa());
        //设置头像框
        if(dataList.get(position).getToushi()!=null&&!dataList.get(position).getToushi().equals("")){
            // Only loaded when the frame url is non-null and non-empty; otherwise the view keeps
            // whatever image it already had.
            ImageLoader2.loadImage(context,""+dataList.get(position).getToushi(),holder.iv_headFram);
        }
        //设置勋章
        if(dataList.get(position).getMedal()!=null&&!dataList.get(position).getMedal().equals("")){
            ImageLoader2.loadImage(context,""+dataList.get(position).getMedal(),holder.iv_GuiZU_image);
        }
        //设置点赞功能
        if (dataList.get(position).getDzstate() == 1) {
            holder.likeIcon.setImageResource(R.drawable.guanzhu_icon_red);
        } else {
            holder.likeIcon.setImageResource(R.drawable.guanzhu_icon_huise);
        }
        // A post without images hides the grid entirely.
        if (size == 0){
            holder.imageRecycler.setVisibility(View.GONE);
        }else {
            holder.imageRecycler.setVisibility(View.VISIBLE);
            // Three or more images use 3 columns, one or two use 2; for example 4 images lay out
            // as a row of 3 then a row of 1, and 2 images fill one row.
            if (size>=3){
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context,3));
            }else {
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context,2));
            }
            // A fresh adapter is built on every bind, backed by this post's own image list.
            holder.imageRecycler.setAdapter(new BaseRVAdapter(context, dataList.get(position).getImageList()) {
                @Override
                public int getLayoutId(int i) {
                    return R.layout.image_look_show_item;
                }

                @Override
                public void onBind(BaseViewHolder holder, int imagePosition) {
                    ImageFilterView imageFilterView = holder.getView(R.id.circle_image);
                    // position is the outer row position captured by this anonymous class, while
                    // imagePosition indexes into that post's image list.
                    ImageLoader2.loadImage(context, dataList.get(position).getImageList().get(imagePosition),imageFilterView);
                    holder.getView(R.id.circle_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Any image tap opens the post's details page, not a single-image
                            // viewer.
                            context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                                    .putExtra("dongtaiId",""+dataList.get(position).getId()));
                        }
                    });
                }
            });
        }
        //设置点击事件
        //分享器代码
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; if the list changed without a rebind,
                // it may point at a different post.
                listener.onShareClick(position);
            }
        });
        //动态文本 ——　点击进入动态详细页面
        holder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                        .putExtra("dongtaiId",""+dataList.get(position).getId()));
            }
        });
        //评论布局 ——　点击布局进入动态详细页面
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                        .putExtra("dongtaiId",""+dataList.get(position).getId()));
            }
        });
        //点赞区域添加点击事件
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLikeClick(position);
            }
        });
    }

    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<DyNamicListDataBean.DataBean> data){
        // Keeps the caller's list reference and does not notify the RecyclerView, so the caller
        // has to call a notify method afterwards.
        dataList = data;
    }

    // 自定义点赞分享功能
    public interface DynamicActionListener{
        /**
         * Both callbacks receive only the adapter position, so the listener looks the post up in
         * its own copy of the list.
         */
        void onShareClick(int position); //分享
        void onLikeClick(int position);  // 点赞
    }
}
