/*
 * Base RecyclerView adapter that keeps the caller's context and list and leaves layout choice and
 * binding to subclasses. Each position is its own view type, so onCreateViewHolder receives the
 * position as viewType and passes it to getLayoutId.
 */
package com.torteren.secondmoveliveproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表模板: 子类给出每个位置的布局并绑定数据; 列表是调用方传入的那个对象.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    protected final List<T> list;

    public BaseRVAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getLayoutId(int position);

    public abstract void onBind(BaseViewHolder holder, int position);

    /* 以位置作为类型, 使每个位置取到自己的布局 */
    @Override
    public int getItemViewType(int position) {
        // As a side effect, holders are never reused across positions: a list of 100 rows yields
        // 100 view types and 100 inflations.
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The list is held by reference, so the caller's later edits
        // show once the adapter is notified.
        return list == null ? 0 : list.size();
    }
}
