/*
 * Shows the top screen's sections as a vertical list. Each row holds a title and, depending on the
 * section's state, a loader, an error view with a retry button, or a horizontal row of cards. Rows
 * are diffed by title resource. Each bind gives the row a new card adapter built from that
 * section's cards. Card taps and retries are passed to the callbacks given by the screen.
 */
package org.melvorix.top.impl.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.client1.R
import org.melvorix.top.impl.databinding.TopCardItemBinding
import org.melvorix.top.impl.databinding.TopSectionItemBinding
import org.melvorix.top.impl.presentation.model.TopScreenContentState
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The top screen's sections: a title over a row of cards, a loader, or the error with its retry. */
class TopSectionsAdapter(
    private val onCardClick: (TopCardUi) -> Unit,
    private val onRetryClick: () -> Unit,
) : ListAdapter<TopSectionUi, TopSectionsAdapter.Holder>(SectionDiff) {

    class Holder(val binding: TopSectionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = TopSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Each row gets its horizontal layout manager once, when it is created, not on every bind.
         */
        binding.cards.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        /**
         * The retry callback is the same for every section, so it is set once per row and survives
         * rebinding.
         */
        binding.retry.setDebouncedOnClickListener { onRetryClick() }
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val section = getItem(position)
        with(holder.binding) {
            title.setText(section.titleRes)
            // At most one of loader, error and cards shows. LOADING, ERROR and CONTENT each show
            // their own view, and EMPTY shows none of them, leaving only the title.
            progress.isVisible = section.state == TopScreenContentState.LOADING
            error.isVisible = section.state == TopScreenContentState.ERROR
            cards.isVisible = section.state == TopScreenContentState.CONTENT
            // A new card adapter on each bind redraws the whole card row, even when only the state
            // changed.
            cards.adapter = CardsAdapter(section.cards, onCardClick)
        }
    }

    private class CardsAdapter(
        private val cards: List<TopCardUi>,
        private val onCardClick: (TopCardUi) -> Unit,
    ) : RecyclerView.Adapter<CardsAdapter.CardHolder>() {

        class CardHolder(val binding: TopCardItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CardHolder(TopCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * The click listener is set again on each bind, so it captures the card now at this
         * position.
         */
        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val card = cards[position]
            with(holder.binding) {
                title.text = card.title
                subtitle.text = card.subtitle
                GlideUtils.loadImage(image, card.imageUrl, R.drawable.ic_popular_game_placeholder)
                root.setDebouncedOnClickListener { onCardClick(card) }
            }
        }
    }

    private object SectionDiff : DiffUtil.ItemCallback<TopSectionUi>() {
        /**
         * A section is identified by its title resource, so two sections with the same title would
         * be matched as one item.
         */
        override fun areItemsTheSame(oldItem: TopSectionUi, newItem: TopSectionUi) = oldItem.titleRes == newItem.titleRes
        /**
         * Data class equality compares title, state and every card, so any change there rebinds
         * the row.
         */
        override fun areContentsTheSame(oldItem: TopSectionUi, newItem: TopSectionUi) = oldItem == newItem
    }
}
