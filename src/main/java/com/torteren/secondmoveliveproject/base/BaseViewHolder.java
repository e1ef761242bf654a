/*
 * Row holder for BaseRVAdapter that looks child views up by id on each call, with typed shortcuts
 * for text and image views.
 */
package com.torteren.secondmoveliveproject.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseRVAdapter 的行: 按 id 取子视图.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException at the call site. An
        // unknown id returns null, so setText then throws NullPointerException.
        return (T) itemView.findViewById(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }
}
