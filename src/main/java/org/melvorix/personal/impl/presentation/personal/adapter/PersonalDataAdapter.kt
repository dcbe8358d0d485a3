/*
 * Shows the personal-data rows as a title, a value and a hint, hiding the value or the hint when
 * its text is empty. setItems swaps in a whole new list. A tap reports only the row's type, not
 * its texts.
 */
package org.melvorix.personal.impl.presentation.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.personal.impl.databinding.ItemPersonalDataBinding
import org.melvorix.personal.impl.presentation.personal.ui_model.PersonalDataItemType
import personalitems.PersonalDataItem

/** The personal-data rows; a tap hands on the row's type. */
class PersonalDataAdapter(
    private val onItemClicked: (PersonalDataItemType) -> Unit,
) : RecyclerView.Adapter<PersonalDataAdapter.ViewHolder>() {

    private var items: List<PersonalDataItem> = emptyList()

    fun setItems(items: List<PersonalDataItem>) {
        this.items = items
        // The whole list is replaced without diffing, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemPersonalDataBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            tvTitle.text = item.title
            tvValue.text = item.value
            // Empty text hides the view instead of leaving a blank line. For example, the profile
            // row is built with an empty value, so it shows only its title and hint.
            tvValue.isVisible = item.value.isNotEmpty()
            tvHint.text = item.hint
            tvHint.isVisible = item.hint.isNotEmpty()
            root.setOnClickListener { onItemClicked(item.type) }
        }
    }

    class ViewHolder(val binding: ItemPersonalDataBinding) : RecyclerView.ViewHolder(binding.root)
}
