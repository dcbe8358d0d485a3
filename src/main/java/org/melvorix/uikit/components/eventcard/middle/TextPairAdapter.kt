/*
 * Shows a list of string pairs in a RecyclerView, and each row binds a pair's first and second
 * strings into two text views. The whole list is swapped at once through replaceItems.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.TextPairItemBinding

class TextPairAdapter : RecyclerView.Adapter<TextPairAdapter.PairViewHolder>() {

    private val items = mutableListOf<Pair<String, String>>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PairViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * attachToParent is false because RecyclerView attaches rows itself, and the parent only
     * supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PairViewHolder {
        val binding = TextPairItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PairViewHolder(binding)
    }

    /**
     * Copies the elements so that later changes to the caller's list do not reach the adapter,
     * then rebinds every row. An empty list leaves zero rows.
     */
    fun replaceItems(newItems: List<Pair<String, String>>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    class PairViewHolder(
        private val binding: TextPairItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(pair: Pair<String, String>) {
            binding.firstText.text = pair.first
            binding.secondText.text = pair.second
        }

    }

}
