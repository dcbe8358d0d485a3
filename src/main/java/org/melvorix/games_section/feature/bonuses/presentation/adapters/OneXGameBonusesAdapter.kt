/*
 * Shows each bonus as a row with its type's title and the game's name, and hands the tapped bonus
 * back to the owner through onBonusClick. The base adapter inflates the single row layout for
 * every item and passes each holder its item to bind.
 */
package org.melvorix.games_section.feature.bonuses.presentation.adapters

import android.view.View
import databinding.OneXGameBonusItemBinding
import org.melvorix.client1.R
import org.melvorix.games_section.api.models.GameBonusType
import org.melvorix.games_section.feature.bonuses.data.OneXGameBonus
import org.melvorix.ui_common.viewcomponents.recycler.BaseSingleItemRecyclerAdapterNew
import org.melvorix.ui_common.viewcomponents.recycler.BaseViewHolder

/** The bonuses of a game; a tap reports the bonus. */
class OneXGameBonusesAdapter(private val onBonusClick: (OneXGameBonus) -> Unit) :
    BaseSingleItemRecyclerAdapterNew<OneXGameBonus, OneXGameBonusesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(view: View) = ViewHolder(view)

    override fun getLayoutId(viewType: Int) = R.layout.one_x_game_bonus_item

    inner class ViewHolder(view: View) : BaseViewHolder<OneXGameBonus>(view) {
        private val binding = OneXGameBonusItemBinding.bind(view)

        override fun bind(item: OneXGameBonus) {
            // This when has no else branch, so it must cover every GameBonusType value; a new type
            // will not compile until it gets a title here.
            binding.title.setText(
                when (item.bonus.bonusType) {
                    GameBonusType.FREE_BET -> R.string.games_bonus_free_bet
                    GameBonusType.DOUBLE_BONUS -> R.string.games_bonus_double
                    GameBonusType.RETURN_HALF -> R.string.games_bonus_return_half
                    GameBonusType.NOTHING -> R.string.games_bonus_nothing
                }
            )
            binding.gameName.text = item.gameName
            // The listener is set again on each bind, so a recycled holder reports its current
            // item, not an earlier one.
            itemView.setOnClickListener { onBonusClick(item) }
        }
    }
}
