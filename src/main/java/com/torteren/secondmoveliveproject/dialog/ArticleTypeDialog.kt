/*
 * Shows a list of article types in a dialog and passes the tapped one to a listener. The
 * constructor inflates the layout, builds the dialog through DialogHelper and wires a RecyclerView
 * whose adapter reads the shared articleTypes list. setData swaps that list and refreshes the
 * adapter. Tapping a row calls the listener, if one is set, and then dismisses the dialog, while
 * the cancel view only dismisses it.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.ArticleTypeBean
import com.torteren.secondmoveliveproject.databinding.ArticleTypeDialogBinding
import com.torteren.secondmoveliveproject.databinding.ArticleTypeItemBinding

class ArticleTypeDialog(val activity: Activity) {

    private val binding = ArticleTypeDialogBinding.inflate(activity.layoutInflater)
    /**
     * The setter is private, so outside code changes the list only through setData, which also
     * refreshes the adapter. The adapter reads this field on every count and bind.
     */
    var articleTypes = ArrayList<ArticleTypeBean>()
        private set
    val dialog = DialogHelper.createDialog(binding.root)
    var listener: OnArticleTypeSelectListener? = null
    private lateinit var adapter: ArticleTypeAdapter

    init {
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        adapter = ArticleTypeAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row. An empty list shows
     * no rows.
     */
    fun setData(list: ArrayList<ArticleTypeBean>) {
        articleTypes = list
        adapter.notifyDataSetChanged()
    }

    inner class ArticleTypeAdapter : RecyclerView.Adapter<ArticleTypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleTypeViewHolder {
            val itemBinding = ArticleTypeItemBinding.inflate(
                LayoutInflater.from(activity), parent, false
            )
            return ArticleTypeViewHolder(itemBinding)
        }

        override fun getItemCount() = articleTypes.size

        /**
         * Each bind replaces the row's click handler with one for this position. With no listener
         * set, a tap still dismisses the dialog.
         */
        override fun onBindViewHolder(holder: ArticleTypeViewHolder, position: Int) {
            holder.binding.root.setOnClickListener {
                listener?.onArticleTypeSelected(articleTypes[position])
                dialog.dismiss()
            }
            holder.binding.tvTitle.text = articleTypes[position].articleType
        }
    }

    inner class ArticleTypeViewHolder(val binding: ArticleTypeItemBinding): RecyclerView.ViewHolder(binding.root)

    /**
     * Declared as a fun interface, so callers can pass a Kotlin lambda as the listener.
     */
    fun interface OnArticleTypeSelectListener {
        fun onArticleTypeSelected(articleType: ArticleTypeBean)
    }
}
