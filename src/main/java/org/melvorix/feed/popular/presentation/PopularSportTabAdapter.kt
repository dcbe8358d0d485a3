/*
 * Builds one DelegationAdapter with four row types, each delegate chosen by its item class: sport
 * chips, a live or line header, an event card and the day's express. The host supplies every
 * callback, so the adapter only binds views and forwards taps. Listeners set outside bind read
 * item when the tap happens, so they act on whatever item the row last bound. betsText builds each
 * card's tappable outcomes, and PopularSportDecorator spaces the rows.
 */
package org.melvorix.feed.popular.presentation

import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.melvorix.feed.impl.R
import org.melvorix.feed.impl.databinding.PopularSportGameItemBinding
import org.melvorix.feed.impl.databinding.PopularSportHeaderItemBinding
import org.melvorix.feed.impl.databinding.PopularSportTabsItemBinding
import org.melvorix.feed.popularclassic.dayexpress.DayExpressAdapterDependencies
import org.melvorix.feed.popularclassic.dayexpress.dayExpressDelegate
import org.melvorix.popular.impl.data.DayExpress
import org.melvorix.popular.impl.data.PopularBet
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * The sport tab's rows: the sports chips, the live and line headers, the event cards (tap opens,
 * star marks, arrow shows the outcomes) and the expresses of the day. A championship's name opens
 * its page through [imageChampsRegistry].
 */
class PopularSportTabAdapter(
    gameCardCallback: SportGameCardCallback,
    favoriteCallback: SportGameFavoriteCallback,
    imageManager: PopularImageManager,
    gameUiTransformationCallback: SportGameTransformationCallback,
    onHeaderClick: (SportHeaderUiItem) -> Unit,
    imageChampsRegistry: Router,
    onClickAddExpressEventsToCoupon: (DayExpress) -> Unit,
    onTabSelected: (Long, String) -> Unit,
    screenName: String,
    onBetClick: (PopularEvent, PopularBet) -> Unit = { _, _ -> },
) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<SportTabsUiItem, AdapterItem, PopularSportTabsItemBinding>(
                { inflater, parent -> PopularSportTabsItemBinding.inflate(inflater, parent, false) }
            ) {
                bind {
                    // The row view is recycled, so the chips are rebuilt on each bind; without
                    // clearing, old chips would pile up.
                    binding.sports.removeAllViews()
                    item.sports.forEach { sport ->
                        binding.sports.addView(Chip(context).apply {
                            text = sport.name
                            isCheckable = true
                            // With selectedId null, no chip is checked.
                            isChecked = sport.id == item.selectedId
                            // The tap only reports the sport's id and name. Which chip shows as
                            // checked after that depends on the selectedId of the next item bound.
                            setOnClickListener { onTabSelected(sport.id, sport.name) }
                        })
                    }
                }
            }
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<SportHeaderUiItem, AdapterItem, PopularSportHeaderItemBinding>(
                { inflater, parent -> PopularSportHeaderItemBinding.inflate(inflater, parent, false) }
            ) {
                // Set once per view holder rather than on every bind; the item passed is the one
                // bound when the tap happens.
                binding.all.setDebouncedOnClickListener { onHeaderClick(item) }
                bind { binding.title.setText(if (item.live) R.string.top_sport_live else R.string.top_sport_line) }
            }
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<PopularSportGameUiItem, AdapterItem, PopularSportGameItemBinding>(
                { inflater, parent -> PopularSportGameItemBinding.inflate(inflater, parent, false) }
            ) {
                binding.root.setDebouncedOnClickListener { gameCardCallback.onGameClick(item) }
                binding.favorite.setDebouncedOnClickListener { favoriteCallback.onFavoriteClick(item) }
                binding.expand.setDebouncedOnClickListener { gameUiTransformationCallback.onTransformClick(item) }
                binding.champ.setDebouncedOnClickListener {
                    val event = item.event
                    // The link is the feed kind, then the sport id, then the championship id. A
                    // live event of sport 1 in championship 55 gives "live/1/55".
                    imageChampsRegistry.openLink("${if (event.live) "live" else "line"}/${event.sportId}/${event.champId}")
                }
                bind {
                    val event = item.event
                    imageManager.loadSportIcon(binding.sportIcon, event.sportId)
                    binding.champ.text = event.champName
                    binding.teams.text = "${event.team1} — ${event.team2}"
                    // Live events show score and period. Otherwise startTime is multiplied by
                    // 1000, so it is read as seconds since the epoch and formatted in the device
                    // locale.
                    binding.score.text = if (event.live) "${event.score}  ${event.period}"
                    else SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(Date(event.startTime * 1000))
                    binding.favorite.setImageResource(if (item.favorite) R.drawable.ic_popular_favorite_on else R.drawable.ic_popular_favorite_off)
                    binding.bets.isVisible = item.expanded
                    // The outcomes text is built on every bind, whether it is shown or not;
                    // expanded only decides visibility.
                    binding.bets.text = betsText(event, onBetClick)
                    // Without LinkMovementMethod, taps on the ClickableSpans in the outcomes text
                    // would not be delivered.
                    binding.bets.movementMethod = LinkMovementMethod.getInstance()
                    // Each card's description joins the screen name and the event id.
                    binding.root.contentDescription = "$screenName ${event.id}"
                }
            }
        )
        delegatesManager.addDelegate(dayExpressDelegate(DayExpressAdapterDependencies(), onClickAddExpressEventsToCoupon))
    }
}

/** The event's outcomes with their coefficients, each a tap that chooses it. */
private fun betsText(event: PopularEvent, onBetClick: (PopularEvent, PopularBet) -> Unit): CharSequence =
    SpannableStringBuilder().apply {
        // Outcomes are separated by three spaces, and each span covers only its own "name coef"
        // text. Bets "1 1.5" and "2 2.4" get spans 0–5 and 8–13.
        event.bets.forEachIndexed { i, bet ->
            if (i > 0) append("   ")
            val start = length
            append("${bet.name} ${bet.coef}")
            // Exclusive bounds keep the separator appended next outside this span.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onBetClick(event, bet)
            }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

/** Spaces the sport tab's rows. */
class PopularSportDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each row gets space_8 on both sides and half of it above and below, so neighbouring rows
        // sit one full space apart.
        val space = view.resources.getDimensionPixelSize(uikit.DimenRes.space_8)
        outRect.set(space, space / 2, space, space / 2)
    }
}
