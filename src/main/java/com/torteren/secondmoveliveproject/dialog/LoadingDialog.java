/*
 * Wraps one non-cancelable loading dialog per instance. Show and dismiss check the current state
 * first, so repeated calls add nothing.
 */
package com.torteren.secondmoveliveproject.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.torteren.secondmoveliveproject.databinding.DialogLoadingBinding;

/**
 * 加载中对话框.
 */
public class LoadingDialog {
    private final Activity activity;
    private final DialogLoadingBinding binding;
    private final Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        binding = DialogLoadingBinding.inflate(activity.getLayoutInflater());
        // false means a back press or an outside tap cannot close it; only dismissLoadingDialog
        // does.
        dialog = DialogHelper.createViewDialog(binding.getRoot(), false);
    }

    public void setTitle(String title) {
        binding.tvLoading.setText(title);
    }

    public void showLoadingDialog() {
        // Skipped while the activity is finishing, so no window is attached to an activity that is
        // going away.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
