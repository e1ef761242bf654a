/*
 * Builds the low-balance dialog once in the constructor and exposes it through getDialog. The
 * cancel button only dismisses. The confirm button calls the listener, if one is set, and then
 * dismisses.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.torteren.secondmoveliveproject.databinding.ConfirmDialogBinding;
import com.torteren.secondmoveliveproject.dialog.DialogHelper;

/**
 * 钻石不足的提示: 确定时通知 {@link ConfirmListener} (去充值), 两个按钮都会关闭对话框.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final AlertDialog dialog;
    /**
     * Read at click time, so it can be set any time before the user taps confirm. While it is
     * null, confirm just closes the dialog.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Activity activity) {
        ConfirmDialogBinding binding = ConfirmDialogBinding.inflate(activity.getLayoutInflater());
        dialog = DialogHelper.createAlertDialog(activity, binding.getRoot(), 20, false);
        binding.tvContent.setText("您的钻石余额不足，请充值后再试");
        binding.btnConfirm.setText("去充值");
        binding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        binding.btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            // Dismissing comes after the callback, so the callback runs while the dialog is still
            // showing.
            dialog.dismiss();
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
