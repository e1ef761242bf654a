/*
 * Shows a list of strings in a dialog and reports the one the user taps. setData swaps the list
 * and redraws the RecyclerView. The inner adapter reads the list and the listener through the
 * dialog's getters at bind and click time, so a listener set after the dialog is shown still
 * receives taps. Tapping a row passes that row's text to the listener, if there is one, and then
 * dismisses the dialog. Cancel only dismisses.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ArticleTypeItemBinding
import com.torteren.secondmoveliveproject.databinding.DialogListPickerBinding

class ListPickerDialog(act: Activity) {

    private val activity = act

    val binding = DialogListPickerBinding.inflate(activity.layoutInflater)

    val dialog:Dialog

    private var listener:OnItemSelectListener?=null

    /**
     * The list starts empty, so the adapter shows zero rows until setData is called.
     */
    private var list: List<String> = ArrayList<String>()

    private val adapter:ListAdapter

    init {
        dialog = DialogHelper.createDialog(binding.root)

        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        adapter = ListAdapter()

        binding.rvList.layoutManager = LinearLayoutManager(activity)

        binding.rvList.adapter = adapter
    }

    fun getActivity():Activity{
        return activity
    }

    fun getList():List<String>{
        return list
    }

    fun setData(list:List<String>){
        this.list = list
        // The caller's list is kept as it is given, so later edits to it appear only after another
        // notify.
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener:OnItemSelectListener?){
        this.listener = listener
    }

    fun getListener():OnItemSelectListener?{
        return listener
    }

    /**
     * The adapter is inner so that its click handler can reach this instance's dialog and getters.
     */
    inner class ListAdapter:RecyclerView.Adapter<ItemHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val itemBinding = ArticleTypeItemBinding.inflate(LayoutInflater.from(getActivity()), parent, false)
            return ItemHolder(itemBinding)
        }

        override fun getItemCount(): Int {
            return getList().size
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // A new click handler is set on every bind, and it captures the position that was
            // bound.
            holder.getBinding().root.setOnClickListener {
                // When no listener is set, the tap still dismisses the dialog and the selection is
                // dropped.
                getListener()?.onItemSelected(getList().get(position))

                dialog.dismiss()

            }
            holder.getBinding().tvTitle.text = getList().get(position)
        }
    }

    /**
     * The holder keeps the item binding so that binding can set both the root click and tvTitle.
     */
    inner class ItemHolder(binding: ArticleTypeItemBinding):RecyclerView.ViewHolder(binding.root){
        private val binding = binding

        fun getBinding():ArticleTypeItemBinding{
            return binding
        }
    }

    interface OnItemSelectListener{
        fun onItemSelected(item:String)
    }
}
