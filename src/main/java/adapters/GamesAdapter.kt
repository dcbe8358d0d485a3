/*
 * A delegation adapter for a popular games screen with three delegates: a banners row holding its
 * own horizontal list, a jackpot line and game cells. Banner and game taps go to the
 * PopularGamesListener, and the item animator is turned on or off when the adapter attaches to a
 * list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.onex.domain.info.banners.models.BannerModel
import databinding.PopularBannersItemBinding
import databinding.PopularJackpotItemBinding
import gamesui.jackpot.JackpotContent
import org.melvorix.client1.R
import org.melvorix.games_list.features.adapters.games.viewholders.OneXGamesViewHolder
import org.melvorix.games_section.feature.popular.domain.BannersItem
import org.melvorix.games_section.feature.popular.domain.GameItem
import org.melvorix.games_section.feature.popular.domain.PopularGamesListener
import org.melvorix.ui_common.viewcomponents.recycler.RecyclerAdapterHolder
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/**
 * A popular games tab: the banners row, the jackpot and the games; taps go to [viewModel]. [tag]
 * is the name of the screen showing it; moving cells animate rows that change place.
 */
class GamesAdapter(
    private val viewModel: PopularGamesListener,
    private val recyclerAdapterHolder: RecyclerAdapterHolder,
    val tag: String,
    private val movingCellsEnabled: Boolean
) : DelegationAdapter() {

    /**
     * Delegates are asked in this order for each item's view type.
     */
    init {
        delegatesManager
            .addDelegate(bannersDelegate())
            .addDelegate(jackpotDelegate())
            .addDelegate(GameDelegate())
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A null animator makes item changes, moves and inserts appear without animation.
        recyclerView.itemAnimator = if (movingCellsEnabled) DefaultItemAnimator() else null
    }

    private fun bannersDelegate() = adapterDelegateViewBinding<BannersItem, AdapterItem, PopularBannersItemBinding>(
        { inflater, parent -> PopularBannersItemBinding.inflate(inflater, parent, false) }
    ) {
        // Runs once per created holder; the shared pool lets nested banner lists in different rows
        // reuse each other's view holders.
        binding.banners.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.banners.setRecycledViewPool(recyclerAdapterHolder.recycledViewPool)
        // Each bind makes a fresh BannersAdapter for the item's banners, so rebinding the row
        // replaces its whole list.
        bind { binding.banners.adapter = BannersAdapter(item.banners) }
    }

    private fun jackpotDelegate() = adapterDelegateViewBinding<JackpotContent, AdapterItem, PopularJackpotItemBinding>(
        { inflater, parent -> PopularJackpotItemBinding.inflate(inflater, parent, false) }
    ) {
        bind {
            with(item.jackpot) {
                // Fills the games_jackpot string with the jackpot's hour, day, week and month
                // amounts and its currency, in that order.
                binding.jackpot.text = getString(R.string.games_jackpot, hour, day, week, month, currency)
            }
        }
    }

    private inner class GameDelegate : AbsListItemAdapterDelegate<GameItem, AdapterItem, OneXGamesViewHolder>() {
        /**
         * Takes only GameItem rows; banners and jackpot rows go to the DSL delegates.
         */
        override fun isForViewType(item: AdapterItem, items: MutableList<AdapterItem>, position: Int) = item is GameItem

        /**
         * Game taps go to onGameClick; the holder is built with needShowAction and withFavorites
         * both false.
         */
        override fun onCreateViewHolder(parent: ViewGroup) = OneXGamesViewHolder(
            onItemClick = viewModel::onGameClick,
            needShowAction = false,
            withFavorites = false,
            itemView = LayoutInflater.from(parent.context).inflate(OneXGamesViewHolder.layoutRes, parent, false)
        )

        override fun onBindViewHolder(item: GameItem, holder: OneXGamesViewHolder, payloads: MutableList<Any>) =
            holder.bind(item.game)
    }

    private inner class BannersAdapter(private val banners: List<BannerModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.popular_banner, parent, false)
        ) {}

        override fun getItemCount() = banners.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val banner = banners[position]
            (holder.itemView as TextView).text = banner.title
            // The position passed is the one at tap time, not at binding.
            holder.itemView.setOnClickListener { viewModel.onBannerClick(banner, holder.bindingAdapterPosition) }
        }
    }
}
