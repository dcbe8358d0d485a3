/*
 * Shows the casino promo screen as a list of blocks. Every block uses the same
 * ItemCasinoPromoBlockBinding layout. setItems replaces the whole list and redraws it. Each bind
 * first hides the subtitle and the tabs row. The block's case then sets the title, button text and
 * click callback, and shows again only what that case uses. Only the Tournaments block fills the
 * horizontal tabs list. Its scroll position is restored from the shared keeper on bind and saved
 * to it on recycle, always under the same key.
 */
package promoadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.casino.casino_core.data.Tournament
import org.melvorix.casino.casino_core.presentation.adapters.TextItemsAdapter
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.ItemCasinoPromoBlockBinding
import org.melvorix.ui_common.viewcomponents.recycler.NestedRecyclerViewScrollKeeper

/** A block of the casino promo screen. */
sealed class PromoContentItem {
    /** The account row's switch; [hidden]: the row is hidden now. */
    data class AccountToggle(val hidden: Boolean) : PromoContentItem()

    /**
     * The count appears in the subtitle. The button opens everything through onAllClick.
     */
    data class Gifts(val count: Int) : PromoContentItem()

    /**
     * Each tournament becomes a tab titled with its title. A tap on a tab reports that tournament.
     */
    data class Tournaments(val tournaments: List<Tournament>) : PromoContentItem()

    /**
     * Carries no data, so the block is matched by identity, not by an is check.
     */
    data object Flexi : PromoContentItem()

    /**
     * The url is handed to the button's callback when the button is clicked.
     */
    data class Social(val url: String) : PromoContentItem()
}

/** The casino promo blocks; the tournaments block's tabs keep their scroll position in [keeper]. */
class PromoContentAdapter(
    private val onToggleClick: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val showAllPromoClick: () -> Unit,
    private val onTabClick: (Tournament) -> Unit,
    private val onAllClick: () -> Unit,
    private val onButtonClickFlexi: () -> Unit,
    private val onCopyNamePrize: (String) -> Unit,
    private val keeper: NestedRecyclerViewScrollKeeper,
) : RecyclerView.Adapter<PromoContentAdapter.Holder>() {

    /**
     * Starts empty, so nothing shows until setItems is called.
     */
    private var items: List<PromoContentItem> = emptyList()

    fun setItems(items: List<PromoContentItem>) {
        this.items = items
        // There is no diffing. Every visible row rebinds, and any tabs row gets a new adapter.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemCasinoPromoBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val context = root.context
        // Holders are reused across block types. Without this reset, a holder that last showed
        // Gifts would keep its subtitle when it is bound to, say, the Flexi block.
        tvSubtitle.visibility = View.GONE
        rvTabs.visibility = View.GONE
        when (val item = items[position]) {
            is PromoContentItem.AccountToggle -> {
                tvTitle.setText(R.string.casino_balance_title)
                // When hidden is true the button shows the "show" label, and when false the "hide"
                // label. A click only calls onToggleClick, so the label changes only when a new
                // AccountToggle is bound.
                btnAction.setText(if (item.hidden) R.string.casino_promo_show else R.string.casino_promo_hide)
                btnAction.setOnClickListener { onToggleClick() }
            }
            is PromoContentItem.Gifts -> {
                tvTitle.setText(R.string.casino_gifts_title)
                tvSubtitle.visibility = View.VISIBLE
                // The count fills the string's format argument. For example, count 3 is placed
                // into the placeholder as 3.
                tvSubtitle.text = context.getString(R.string.casino_promo_gifts_count, item.count)
                btnAction.setText(R.string.casino_gifts_all)
                btnAction.setOnClickListener { onAllClick() }
            }
            is PromoContentItem.Tournaments -> {
                tvTitle.setText(R.string.casino_tournaments_title)
                rvTabs.visibility = View.VISIBLE
                // The layout manager is created once per holder and kept through rebinds. The
                // adapter is replaced on every bind.
                if (rvTabs.layoutManager == null) rvTabs.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rvTabs.adapter = TextItemsAdapter(R.layout.item_casino_promo_tab, Tournament::title, onTabClick).also { it.submit(item.tournaments) }
                // The restore runs after the new adapter has its items, so the saved position
                // applies to the filled list. Every Tournaments block shares TABS_KEY.
                keeper.restore(TABS_KEY, rvTabs)
                btnAction.setText(R.string.casino_promo_show_all)
                btnAction.setOnClickListener { showAllPromoClick() }
            }
            PromoContentItem.Flexi -> {
                tvTitle.setText(R.string.casino_promo_flexi)
                btnAction.setText(R.string.casino_promo_flexi_button)
                btnAction.setOnClickListener { onButtonClickFlexi() }
            }
            is PromoContentItem.Social -> {
                tvTitle.setText(R.string.social_telegram)
                btnAction.setText(R.string.casino_promo_open)
                // The Social block passes its url to onCopyNamePrize.
                btnAction.setOnClickListener { onCopyNamePrize(item.url) }
            }
        }
    }

    override fun onViewRecycled(holder: Holder) {
        // Only a holder whose tabs row is visible, meaning it was last bound as Tournaments,
        // saves. A holder that showed another block does not overwrite the key with its unused
        // list.
        if (holder.binding.rvTabs.visibility == View.VISIBLE) keeper.save(TABS_KEY, holder.binding.rvTabs)
    }

    class Holder(val binding: ItemCasinoPromoBlockBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * The single key under which the keeper stores the tabs row's scroll state.
         */
        const val TABS_KEY = "tournaments"
    }
}
