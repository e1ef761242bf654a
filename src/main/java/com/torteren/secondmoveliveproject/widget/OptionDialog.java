/*
 * A bottom list dialog that shows items by their text. A tap reports the row index to the listener
 * and closes the dialog, and the cancel view closes it without reporting. The adapter reads the
 * items field each time it binds, so the list in place when the RecyclerView lays out is the one
 * shown.
 */
package com.torteren.secondmoveliveproject.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.databinding.ArticleTypeItemBinding;
import com.torteren.secondmoveliveproject.databinding.DialogListPickerBinding;
import com.torteren.secondmoveliveproject.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项对话框: 列出 items, 点选一项后回调它的位置并关闭.
 */
public class OptionDialog<T> {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position, int optionsPosition, int operationParam);
    }

    private final Dialog dialog;
    private List<T> items = new ArrayList<>();
    private OnOptionSelectedListener listener;

    public OptionDialog(Activity activity) {
        DialogListPickerBinding binding = DialogListPickerBinding.inflate(activity.getLayoutInflater());
        // The true argument is passed to the project's DialogHelper and its meaning is not shown
        // here.
        dialog = DialogHelper.createViewDialog(binding.getRoot(), true);
        binding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        binding.rvList.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(ArticleTypeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ArticleTypeItemBinding item = ArticleTypeItemBinding.bind(holder.itemView);
                // Each item is shown through String.valueOf, so its toString() supplies the text
                // and a null item shows "null".
                item.tvTitle.setText(String.valueOf(items.get(position)));
                item.getRoot().setOnClickListener(v -> {
                    if (listener != null) {
                        // Only the row index is meaningful; the second and third arguments are
                        // always 0. The position is fixed when the row is bound.
                        listener.onOptionSelected(position, 0, 0);
                    }
                    // The dialog closes on every tap, even with no listener set.
                    dialog.dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setItems(List<T> items) {
        // The list is stored by reference and the adapter is not notified. Set the items before
        // show(), because a later swap does not redraw rows already laid out.
        this.items = items;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
