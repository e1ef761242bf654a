/*
 * Shows the given recommended users in a two-column grid inside an alert dialog built by
 * DialogHelper. The adapter and layout manager are set once at construction. The close icon is the
 * only handler set here, and it dismisses the dialog.
 */
package com.torteren.secondmoveliveproject.dialog.onekeyhi

import android.app.Activity

import androidx.recyclerview.widget.GridLayoutManager

import com.torteren.secondmoveliveproject.adapter.onekeyhi.RecommendUserAdapter
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean
import com.torteren.secondmoveliveproject.databinding.RecommendUserDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

import java.util.ArrayList

class RecommendUserDialog(private val activity: Activity, private val list: ArrayList<RecommendHiUserBean>) {
    val binding = RecommendUserDialogBinding.inflate(activity.layoutInflater)
    val dialog = DialogHelper.createAlertDialog(activity,binding.root,true)
    private val adapter = RecommendUserAdapter(list)
    init {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(activity,2)

        binding.ivClose.setOnClickListener { dialog.dismiss() }
    }
}
