/*
 * Shows the country chooser as a list of header rows and country rows. setItems hands a new list
 * to the ListAdapter diff, and onBindViewHolder fills each recycled row according to its kind. A
 * tap on a country row calls the callback given in the constructor.
 */
package org.melvorix.personal.impl.presentation.countries.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coreresources.StringResources
import org.melvorix.personal.impl.databinding.ItemPersonalChoiceBinding
import org.melvorix.personal.impl.presentation.countries.models.PersonalCountryUiModel

/** The country chooser's rows; a tap on a country hands it on. */
class CountryChoiceAdapter(
    private val onCountryClickAction: (PersonalCountryUiModel.Item) -> Unit,
) : ListAdapter<PersonalCountryUiModel, CountryChoiceAdapter.Holder>(Diff) {

    /**
     * The commit callback runs once the list has been diffed and applied, so callers can act on
     * the new rows from there.
     */
    fun setItems(items: List<PersonalCountryUiModel>, commit: () -> Unit = {}) = submitList(items, commit)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemPersonalChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Holders are reused across both kinds of row, so each branch sets the typeface and the click
     * listener every time. Otherwise a header could keep an earlier country's listener and weight.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val title = holder.binding.tvTitle
        when (val item = getItem(position)) {
            is PersonalCountryUiModel.Header -> {
                title.setText(if (item.chosen) StringResources.personal_choice_chosen else StringResources.personal_choice_all)
                title.setTypeface(null, Typeface.BOLD)
                title.setOnClickListener(null)
            }
            is PersonalCountryUiModel.Item -> {
                title.text = item.name
                title.setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
                title.setOnClickListener { onCountryClickAction(item) }
            }
        }
    }

    class Holder(val binding: ItemPersonalChoiceBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<PersonalCountryUiModel>() {
        /**
         * Items are compared as whole values, so a country whose selected flag flips counts as a
         * different item. For example, Item(5, name, false) and Item(5, name, true) are removed
         * and inserted rather than changed.
         */
        override fun areItemsTheSame(oldItem: PersonalCountryUiModel, newItem: PersonalCountryUiModel) = oldItem == newItem
        override fun areContentsTheSame(oldItem: PersonalCountryUiModel, newItem: PersonalCountryUiModel) = oldItem == newItem
    }
}
