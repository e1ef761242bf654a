/*
 * A confirm listener whose onConfirm does nothing, for confirm dialogs that need no action.
 */
package com.torteren.secondmoveliveproject.dialog

import com.torteren.secondmoveliveproject.utils.ConfirmDialog

class EmptyDismissListener : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
    }
}
