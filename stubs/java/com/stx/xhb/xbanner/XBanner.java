/*
 * Copies the banner items into a list and shows them through a plain PagerAdapter. A new adapter
 * is set on each setBannerData or loadImage call. Each page is a fresh ImageView given to the
 * loader with its item, and a click passes that same item and position to the listener.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XBanner image carousel (the XBanner library can't be had here): a ViewPager
 * with one ImageView page per item, filled by the app's image loader, without auto-play or
 * indicators.
 */
public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final List<BaseBannerInfo> items = new ArrayList<>();
    private XBannerAdapter loader;
    private OnItemClickListener clickListener;
    private Transformer transformer = Transformer.Default;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<? extends BaseBannerInfo> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        pager.setAdapter(new Pages());
    }

    /** Sets the image loader; pages already made are made again so they get loaded too. */
    public void loadImage(XBannerAdapter adapter) {
        loader = adapter;
        pager.setAdapter(new Pages());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        this.transformer = transformer;
        if (transformer == Transformer.Alpha) {
            pager.setPageTransformer(false, (page, pos) -> page.setAlpha(1 - Math.min(1f, Math.abs(pos))));
        } else if (transformer == Transformer.Zoom || transformer == Transformer.Depth) {
            pager.setPageTransformer(false, (page, pos) -> {
                float scale = 1 - 0.15f * Math.min(1f, Math.abs(pos));
                page.setScaleX(scale);
                page.setScaleY(scale);
            });
        } else {
            pager.setPageTransformer(false, null);
        }
    }

    public int getRealCount() {
        return items.size();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object model = items.get(position);
            image.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.loadBanner(XBanner.this, model, image, position);
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
