/*
 * Shows the given CircleBean list in a vertical RecyclerView inside an alert dialog, and passes a
 * caller's item listener on to the adapter built from that list.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleAdapter
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.DialogCircleListBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class CircleListDialog(context: AppCompatActivity, arrayList: ArrayList<CircleBean>) {

    private val binding = DialogCircleListBinding.inflate(context.layoutInflater)

    val dialog = DialogHelper.createAlertDialog(
        context,
        binding.root,
        20,
        true
    )

    private val adapter: CircleAdapter = CircleAdapter(context, arrayList)

    init {
        // A LinearLayoutManager with no orientation argument lays rows out vertically, and the
        // RecyclerView shows nothing until it has a layout manager.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Can be called after construction, since it hands the listener to the adapter attached in
     * init.
     */
    fun setItemListener(listener: CircleAdapter.CircleListener) {
        adapter.setListener(listener)
    }
}
