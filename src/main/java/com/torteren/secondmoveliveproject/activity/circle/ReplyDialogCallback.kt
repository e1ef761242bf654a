/*
 * Handles what the reply dialog returns when replying to one comment: it sends the reply through
 * the detail activity's view model and closes the dialog, and the activity's add-comment observer
 * then reloads page 1.
 */
package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.dialog.circle.ImageUploadDialog
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper

class ReplyDialogCallback(private val activity : CircleDynamicDetailActivity, private val comment : CircleCommentBean, private val dialog : ImageUploadDialog) : ImageUploadDialog.ImageListener {

    override fun onResult(content: String, type: Int) {
        activity.showLoading()
        // Type 0 puts the text in the third argument and any other type puts it in the fourth. The
        // replied-to comment's id fills both trailing arguments.
        if (type == 0) {
            activity.viewModel.addComment("${activity.dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(activity).data.id}", content, "", comment.id, comment.id)
        } else {
            activity.viewModel.addComment("${activity.dynamicBean!!.id}", "${UserInfoHelper.getUserInfo(activity).data.id}", "", content, comment.id, comment.id)
        }
        dialog.dialog.dismiss()
    }
}
