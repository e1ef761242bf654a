/*
 * Shows a list of option strings, one QuestionItemBinding row each, and reports the tapped row's
 * adapter position, not its text, through onItemClickListener. setData swaps the contents in place
 * and redraws every row with notifyDataSetChanged.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.QuestionItemBinding

/**
 * options is the caller's ArrayList, not a copy, so setData also changes the list the caller
 * passed in.
 */
class QuestionAdapter(
    private val context: Context,
    private val options: ArrayList<String>,
    private val onItemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    // 设置新数据并刷新整个列表
    fun setData(newOptions: ArrayList<String>) {
        // Passing the adapter's own list here would empty it: clear runs first, so addAll then has
        // nothing to copy.
        this.options.clear() // 清空旧数据
        this.options.addAll(newOptions) // 添加新数据
        notifyDataSetChanged() // 通知数据已更改
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(
            QuestionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val option = options[position]
        val binding = holder.binding

        binding.tvQuestion.text = option

        binding.root.setOnClickListener {
            // The position is fixed when the row is bound; because setData rebinds every row
            // through notifyDataSetChanged, each click index stays in step with the current
            // options.
            onQuestionClick(position)
        }
    }

    private fun onQuestionClick(position: Int) {
        onItemClickListener(position)
    }

    override fun getItemCount(): Int = options.size

    inner class QuestionViewHolder(val binding: QuestionItemBinding) : RecyclerView.ViewHolder(binding.root)
}
