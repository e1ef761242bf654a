/*
 * Shows a list of picked LocalMedia items, optionally led by an "add" cell, and reports clicks,
 * long clicks and deletes through listener interfaces using data-list indexes rather than adapter
 * positions. The add cell exists only while mode is 0 and the list holds fewer than maxCount
 * items. In that case each adapter position is one more than its data index, and getCount,
 * getItem, getView and every click handler repeat the same test to decide whether to subtract one.
 * Each row keeps its ViewHolder as the convertView tag, so recycled views skip the view lookup.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.entity.LocalMedia;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.audio.LogUtils;

import java.util.List;

public class ArticleImageAdapter extends BaseAdapter {
    private List<LocalMedia> mDatas;
    private Context context;
    private AddClickListener addClickListener;
    /**
     * Once the list reaches maxCount the add cell disappears: with the default 9, eight items give
     * nine cells (add plus eight), and nine items also give nine cells but no add cell.
     */
    private int maxCount = 9;
    private ImageClickListener imgClickListener;
    private DeleteListener deleteListener;
    private ItemLongClickListener longClickListener;
    /**
     * Mode 0 enables the leading add cell; any other value shows only the data items.
     */
    private int mode = 0;

    public ArticleImageAdapter(Context context, List<LocalMedia> mDatas, int mode) {
        this.context = context;
        this.mDatas = mDatas;
        this.mode = mode;
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setImgClickListener(ImageClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

    /**
     * The list given to the constructor is cleared and refilled in place rather than replaced, so
     * the caller holding that list sees the new contents.
     */
    public void setData(List<LocalMedia> list) {
        if (mDatas != null) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Example: mode 0, three items and maxCount 9 give 3 + 1 = 4 cells.
        if (mDatas != null && mDatas.size() < maxCount && mode == 0) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // In add mode, position i maps to data index i - 1, and an empty list returns null.
        if (mDatas != null && mDatas.size() < maxCount && mode == 0) {
            if (mDatas.size() > 0) {
                return mDatas.get(i - 1);
            } else {
                return null;
            }
        } else {
            if (mDatas != null) {
                return mDatas.get(i);
            } else {
                return null;
            }
        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == convertView) {
            // The row is inflated without a parent, so its layout params come only from the item
            // layout.
            convertView = View.inflate(context, R.layout.item_image_add, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In add mode the first cell is the "add" button, so data positions are shifted by one
        if (mDatas.size() < maxCount && mode == 0) {
            if (position == 0) {
                // The add cell shows the add icon and hides the delete button and state label.
                // This keeps a recycled photo row from carrying them over.
                holder.img.setImageResource(R.drawable.ic_release_dynamic_add_img);
                holder.ivDelet.setVisibility(View.GONE);
                holder.tvPicState.setVisibility(View.GONE);
            } else {
                holder.ivDelet.setVisibility(View.VISIBLE);
                // Rows in add mode load getAvailablePath(), while rows without the add cell load
                // getPath().
                ImageLoader.INSTANCE.loadImage(mDatas.get(position - 1).getAvailablePath(), holder.img);
                // The MIME label is shown only when it is non-empty and shorter than five
                // characters. A three-character type is displayed, but "image/jpeg" (ten
                // characters) is hidden. Both branches set visibility, so recycled rows never keep
                // a stale label.
                if (!TextUtils.isEmpty(mDatas.get(position - 1).getMimeType()) && mDatas.get(position - 1).getMimeType().length() < 5) {
                    holder.tvPicState.setVisibility(View.VISIBLE);
                    holder.tvPicState.setText(mDatas.get(position - 1).getMimeType());
                } else {
                    holder.tvPicState.setVisibility(View.GONE);
                }
            }
        } else {
            holder.ivDelet.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadImage(mDatas.get(position).getPath(), holder.img);
            if (!TextUtils.isEmpty(mDatas.get(position).getMimeType()) && mDatas.get(position).getMimeType().length() < 5) {
                holder.tvPicState.setVisibility(View.VISIBLE);
                holder.tvPicState.setText(mDatas.get(position).getMimeType());
            } else {
                holder.tvPicState.setVisibility(View.GONE);
            }
        }
        // Listeners are reattached on every getView so a recycled view reports its current
        // position. The add-cell test runs at click time against the list size at that moment.
        holder.ivDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    if (mode == 0 && mDatas.size() < maxCount) {
                        LogUtils.log("onclllll===> " + position);
                        // Example: with the add cell present, tapping delete on position 3 reports
                        // data index 2.
                        deleteListener.delete(position - 1);
                    } else {
                        deleteListener.delete(position);
                    }
                }

            }
        });
        holder.img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on the add cell is ignored. Returning false leaves the press
                // unconsumed, so the click listener can still run when the finger lifts.
                if (!(mode == 0 && mDatas.size() < maxCount && position == 0)) {
                    if (longClickListener != null) {
                        if (mode == 0 && mDatas.size() < maxCount) {
                            longClickListener.onItemLongClick(position - 1);
                        } else {
                            longClickListener.onItemLongClick(position);
                        }
                    }

                }
                return false;
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add cell calls only addClickListener, while photo cells report their shifted
                // data index to imgClickListener.
                if (mode == 0 && mDatas.size() < maxCount && position == 0) {
                    if (addClickListener != null) {
                        addClickListener.addClick();
                    }
                } else {

                    if (mode == 0 && mDatas.size() < maxCount) {
                        if (imgClickListener != null) {
                            imgClickListener.onImgClick(position - 1);
                        }
                    } else {
                        if (imgClickListener != null) {
                            imgClickListener.onImgClick(position);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife through the generated ViewHolder binding class, which
     * expects these exact ids and view types.
     */
    static class ViewHolder {
        @BindView(R.id.img)
        ImageFilterView img;
        @BindView(R.id.iv_delet)
        ImageView ivDelet;
        @BindView(R.id.tv_pic_state)
        TextView tvPicState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface AddClickListener {
        void addClick();
    }

    public interface ImageClickListener {
        void onImgClick(int position);
    }

    public interface DeleteListener {
        void delete(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }
}
