/*
 * Shows the profile edit rows as three view types (block titles, typed fields and tap-to-pick
 * fields) and reports user input through the two callbacks it is built with. A new list from the
 * view model is diffed by field key, so a changed row is rebound in place rather than recreated.
 * Typed rows report each text change with their key; clickable rows report a tap only while
 * enabled.
 */
package org.melvorix.personal.impl.presentation.edit.recycler.delegates

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.personal.impl.databinding.ItemProfileEditClickableBinding
import org.melvorix.personal.impl.databinding.ItemProfileEditTextBinding
import org.melvorix.personal.impl.databinding.ItemProfileEditTitleBinding
import org.melvorix.personal.impl.domain.model.ProfileItemEnum
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModel
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItem
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelTitle
import org.melvorix.personal.impl.presentation.edit.recycler.ClickableItemFilter
import org.melvorix.personal.impl.presentation.edit.recycler.TitleItemFilter

/** The profile edit rows: block titles, typed fields and fields picked with a tap. */
class ProfileEditAdapter(
    private val onItemClicked: (ProfileItemEnum) -> Unit,
    private val onTextChanged: (ProfileItemEnum, String) -> Unit,
) : ListAdapter<ProfileEditUiModel, RecyclerView.ViewHolder>(Diff) {

    /**
     * A row is TEXT only when ClickableItemFilter passes and it is a ProfileEditUiModelItem.
     * Anything else that is not a title becomes CLICKABLE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            TitleItemFilter(item) -> TITLE
            ClickableItemFilter(item) && item is ProfileEditUiModelItem -> TEXT
            else -> CLICKABLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TITLE -> TitleHolder(ItemProfileEditTitleBinding.inflate(inflater, parent, false))
            TEXT -> TextHolder(ItemProfileEditTextBinding.inflate(inflater, parent, false))
            else -> ClickableHolder(ItemProfileEditClickableBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Each cast relies on getItemViewType having picked the holder for that row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleHolder -> holder.binding.tvTitle.text = (getItem(position) as ProfileEditUiModelTitle).title
            is TextHolder -> holder.bind(getItem(position) as ProfileEditUiModelItem)
            is ClickableHolder -> holder.bind(getItem(position) as ProfileEditUiModelItemClickable)
        }
    }

    private class TitleHolder(val binding: ItemProfileEditTitleBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class TextHolder(val binding: ItemProfileEditTextBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind and during each bind; text changes made while it is null are
         * not reported.
         */
        private var key: ProfileItemEnum? = null

        init {
            // Added once per holder rather than per bind, so a recycled holder never stacks
            // listeners. It reports under whatever key was bound last.
            binding.etValue.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    key?.let { onTextChanged(it, s?.toString().orEmpty()) }
                }
            })
        }

        fun bind(item: ProfileEditUiModelItem) {
            // The key is unset while the text is put in, so that binding does not count as typing.
            key = null
            binding.tvHint.text = item.hint
            // setText runs only when the text differs, so the echo of the user's own typing does
            // not reset the cursor.
            if (binding.etValue.text.toString() != item.value.text) binding.etValue.setText(item.value.text)
            binding.tvError.text = item.error.message
            binding.tvError.isVisible = item.error.message.isNotEmpty()
            key = item.key
        }
    }

    private inner class ClickableHolder(val binding: ItemProfileEditClickableBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProfileEditUiModelItemClickable) {
            // The row's own error wins; the change error shows only when it is empty.
            val error = item.error.message.ifEmpty { item.changeItemError.message }
            binding.tvHint.text = item.hint
            binding.tvValue.text = item.value
            binding.tvError.text = error
            binding.tvError.isVisible = error.isNotEmpty()
            binding.root.isEnabled = item.enabled
            binding.root.alpha = if (item.enabled) 1f else DISABLED_ALPHA
            // The listener reads the enabled flag captured at bind, so a disabled row ignores taps
            // even though it still has a listener.
            binding.root.setOnClickListener { if (item.enabled) onItemClicked(item.key) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ProfileEditUiModel>() {
        override fun areItemsTheSame(oldItem: ProfileEditUiModel, newItem: ProfileEditUiModel): Boolean = when {
            // Typed and clickable rows count as the same row when their keys match, so new text or
            // a new error updates the row in place. Titles and mixed pairs fall back to equality.
            oldItem is ProfileEditUiModelItem && newItem is ProfileEditUiModelItem -> oldItem.key == newItem.key
            oldItem is ProfileEditUiModelItemClickable && newItem is ProfileEditUiModelItemClickable -> oldItem.key == newItem.key
            else -> oldItem == newItem
        }

        /**
         * Equality of the models decides whether a row is rebound.
         */
        override fun areContentsTheSame(oldItem: ProfileEditUiModel, newItem: ProfileEditUiModel): Boolean = oldItem == newItem
    }

    private companion object {
        const val TITLE = 0
        const val TEXT = 1
        const val CLICKABLE = 2
        /**
         * Alpha for rows that cannot be tapped.
         */
        const val DISABLED_ALPHA = 0.5f
    }
}
