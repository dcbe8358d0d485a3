/*
 * Lists the exam's questions, each with a yes and a no radio button, and reports a tap to answered
 * with the question as bound and the answer picked. Checked state is drawn only from each model's
 * answer, and null leaves both buttons unchecked, so a tap stays on screen only once the caller
 * submits an updated list. ListAdapter diffs each submitted list through Diff.
 */
package org.melvorix.responsible_game.impl.presentation.limits.adapter.gambling_test

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.responsible_game_impl.databinding.ItemGamblingQuestionBinding

/** A question of the gambling exam and the user's answer (null = not answered yet). */
data class GamblingQuestionUiModel(val id: Int, val text: String, val answer: Boolean?)

/** The exam's questions, each answered yes or no; an answer goes to [answered]. */
class GamblingTestAdapter(
    private val answered: (GamblingQuestionUiModel, Boolean) -> Unit,
) : ListAdapter<GamblingQuestionUiModel, GamblingTestAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemGamblingQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvQuestion.text = item.text
            radioYes.isChecked = item.answer == true
            radioNo.isChecked = item.answer == false
            radioYes.setOnClickListener { answered(item, true) }
            radioNo.setOnClickListener { answered(item, false) }
        }
    }

    class ViewHolder(val binding: ItemGamblingQuestionBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<GamblingQuestionUiModel>() {
        /**
         * Rows match by question id, so a changed answer rebinds the same row. Contents compare
         * the whole data class, so only rows whose text or answer changed are rebound.
         */
        override fun areItemsTheSame(oldItem: GamblingQuestionUiModel, newItem: GamblingQuestionUiModel) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: GamblingQuestionUiModel, newItem: GamblingQuestionUiModel) = oldItem == newItem
    }
}
