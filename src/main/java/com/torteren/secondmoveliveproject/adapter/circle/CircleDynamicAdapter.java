/*
 * Adapter for a circle's post list. For each row it decides whether the viewer has full access: an
 * own post, a free post, a bought post, or a role of 2. Without access, the image grid is built
 * with getIsMoneyimageNum instead of -1 and a paid button appears; taps on either lead to
 * onBuyClick. A row tap reads the post again at the holder's current position and opens the detail
 * page with the post, its id, the position and the share flag, then calls the listener. setList
 * copies the given list, and no setter notifies.
 */
package com.torteren.secondmoveliveproject.adapter.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.circle.CircleDynamicDetailActivity;
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean;
import com.torteren.secondmoveliveproject.databinding.CircleDynamicItemBinding;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 圈子的帖子列表. 没付费的付费帖: 图片只露出可预览的几张, 其余加锁, 点锁或付费按钮交给 onBuyClick.
 * 点一条打开帖子详情 (带上位置, 详情里的变化以 CircleDynamicChangeEvent 发回).
 */
public class CircleDynamicAdapter extends RecyclerView.Adapter<CircleDynamicAdapter.ViewHolder> {

    /**
     * Callbacks for row actions. Only like and more must be implemented; buy and item clicks
     * default to doing nothing.
     */
    public interface OnItemActionListener {
        /* like 为 true 时点赞, false 时取消 */
        void onLikeClick(int position, boolean like);

        void onMoreClick(int position, CircleDynamicBean bean);

        default void onBuyClick(int position, CircleDynamicBean bean) {
        }

        default void onItemClick(int position, CircleDynamicBean bean) {
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CircleDynamicItemBinding binding;

        ViewHolder(CircleDynamicItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final FragmentActivity activity;
    /**
     * The adapter's own list. getList returns this same object, so callers can edit it in place
     * and then notify.
     */
    private ArrayList<CircleDynamicBean> list = new ArrayList<>();
    private OnItemActionListener listener;
    /**
     * Only passed on to the detail page as dynamic_share; the row itself shows nothing for it.
     */
    private boolean showShare;

    public CircleDynamicAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public ArrayList<CircleDynamicBean> getList() {
        return list;
    }

    public void setList(List<CircleDynamicBean> list) {
        // Copies the given list, so later adds or removals on the caller's list do not reach the
        // adapter.
        this.list = new ArrayList<>(list);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /* 圈子允许分享时, 详情页给出分享 */
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(CircleDynamicItemBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CircleDynamicItemBinding binding = holder.binding;
        CircleDynamicBean bean = list.get(position);
        // Full access if any condition holds: the post is the viewer's own, isMoney is 0, isBuy is
        // 1, or role is 2. For example, a paid post with isMoney 1 and isBuy 0, written by someone
        // else and seen with role 1, is locked.
        boolean canView = bean.getUserId() == UserInfoHelper.getUserInfo(activity).getData().getId()
                || bean.getIsMoney() == 0 || bean.getIsBuy() == 1 || bean.getRole() == 2;
        ImageLoader.INSTANCE.loadImage(bean.getHeadImage(), binding.ivAvatar);
        binding.tvNick.setText(bean.getNick());
        binding.tvTime.setText(bean.getCreateTime());
        binding.tvTop.setVisibility(bean.getIsTop() == 2 ? View.VISIBLE : View.GONE);
        binding.tvEssence.setVisibility(bean.getIsEssence() == 2 ? View.VISIBLE : View.GONE);
        binding.tvContent.setText(bean.getContent());
        binding.tvContent.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);

        // Splits the comma-separated image field. A null or empty field leaves the list empty,
        // which hides the grid.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getImage())) {
            images.addAll(Arrays.asList(bean.getImage().split(",")));
        }
        // With access the grid gets -1; without access it gets the count from getIsMoneyimageNum.
        ImageGridAdapter grid = new ImageGridAdapter(activity, canView ? -1 : bean.getIsMoneyimageNum(), images);
        // Any callback from the grid counts as a buy request; the index and flag it reports are
        // ignored.
        grid.setListener((index, selected) -> buy(holder));
        binding.rvImages.setLayoutManager(new GridLayoutManager(activity, 3));
        binding.rvImages.setAdapter(grid);
        binding.rvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        binding.tvVideo.setVisibility(TextUtils.isEmpty(bean.getVideo()) ? View.GONE : View.VISIBLE);
        binding.tvVoice.setVisibility(TextUtils.isEmpty(bean.getVoice()) ? View.GONE : View.VISIBLE);
        // The text is set even while the view is hidden; for example, voiceTime 15 gives "语音 15s".
        binding.tvVoice.setText("语音 " + bean.getVoiceTime() + "s");
        binding.tvBuy.setVisibility(canView ? View.GONE : View.VISIBLE);
        // For example, a moneyNum of 5 shows "付费查看 ¥5".
        binding.tvBuy.setText("付费查看 ¥" + bean.getMoneyNum());
        binding.tvBuy.setOnClickListener(v -> buy(holder));

        binding.ivLike.setImageResource(bean.getAction() == 1 ? R.drawable.ic_circle_like : R.drawable.ic_circle_no_like);
        binding.tvLikeCount.setText(String.valueOf(bean.getLaudCount()));
        binding.tvBrowseCount.setText(bean.getBrowseCount() + "浏览");
        binding.llLike.setOnClickListener(v -> {
            // Uses the current position and ignores the tap while the row has NO_POSITION, for
            // example during removal.
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                // Asks to like when action is not 1 and to unlike when it is; for example, action
                // 0 sends true. The value is read from list at click time, so it reflects updates
                // made after binding.
                listener.onLikeClick(at, list.get(at).getAction() != 1);
            }
        });
        binding.ivMore.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onMoreClick(at, list.get(at));
            }
        });
        binding.getRoot().setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            // Passes the post, its id, the row position and the share flag. The detail page is
            // started before the listener hears of the click.
            activity.startActivity(new Intent(activity, CircleDynamicDetailActivity.class)
                    .putExtra("dynamic_data", list.get(at))
                    .putExtra("dynamic_id", list.get(at).getId())
                    .putExtra("dynamic_position", at)
                    .putExtra("dynamic_share", showShare));
            if (listener != null) {
                listener.onItemClick(at, list.get(at));
            }
        });
    }

    /**
     * Shared by the image grid and the pay button. It finds the holder's current position and does
     * nothing if there is no listener or the row is gone.
     */
    private void buy(ViewHolder holder) {
        int at = holder.getAdapterPosition();
        if (listener != null && at != RecyclerView.NO_POSITION) {
            listener.onBuyClick(at, list.get(at));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
