/*
 * A generic RecyclerView adapter for lists with one row layout. Subclasses supply the layout id
 * and bind one item; this class inflates the rows and looks items up by position. The list is held
 * by reference, so changes the caller makes to it appear after a notify call.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单一布局的列表模板: 子类给出行布局, 并把每一项绑定到它的行上.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseAdapter2.ViewHolder> {
    /**
     * Held as given, not copied. It may be null, in which case getItemCount reports no rows.
     */
    protected final List<T> list;

    public BaseAdapter2(List<T> list) {
        this.list = list;
    }

    public abstract int getLayoutId();

    public abstract void bindItem(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up a child of the row on every call. It returns null if the id is not in the
         * inflated layout.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }
    }
}
