package org.melvorix.cyber.game.betting.impl.presentation.bottomsheet

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize
import org.melvorix.cyber.game.betting.impl.presentation.markets.BettingMarketsFragment
import org.melvorix.cyber.game.betting.impl.presentation.markets.model.BettingMarketsScreenParams
import org.melvorix.related.api.presentation.RelatedParams

/** A betting sheet as the fragments inside it see it. */
interface BettingBottomSheetView {
    val state: Flow<BettingBottomSheetStateModel>
    fun updatePeekHeight(height: Float)
    fun collapseBottomSheet()
    fun setBottomSheetVisible(visible: Boolean)
    fun onBottomSheetHidden()
    fun onRelatedHidden()
}

/** Told how far down the fully expanded sheet may reach. */
interface BottomSheetOffsetListener {
    fun setFullExpandedTargetBottom(bottom: Float)
}

/** The betting sheet a fragment sits in. */
object BottomSheetFragments {
    fun find(fragment: Fragment): BettingBottomSheetView? {
        var parent = fragment.parentFragment
        while (parent != null) {
            if (parent is BettingBottomSheetView) return parent
            parent = parent.parentFragment
        }
        return null
    }
}

@Parcelize
data class BettingBottomSheetParams(
    val sportId: Long,
    val sportsGroupId: Long,
    val subSource: String,
    val sectionId: Long,
) : Parcelable

enum class BottomSheetExpandedState { Collapsed, Expanded, HalfExpanded }

data class BettingBottomSheetStateModel(
    val isVisible: Boolean = true,
    val isDraggable: Boolean = true,
    val expandedOffset: Int = 0,
    val relatedSize: Int = 0,
    val isInverted: Boolean = false,
    val hasCartWidget: Boolean = false,
    val expandState: BottomSheetExpandedState = BottomSheetExpandedState.Collapsed,
    val isBottomSheetPeekVisible: Boolean = true,
    /** The sheet's state as BottomSheetBehavior names it. */
    val bottomSheetState: Int = 4,
)

sealed class BettingBottomSheetEvent {
    /** The bets of game [betInfo] under the title [items]. */
    data class ShowBetDetails(val betInfo: Long, val items: String) : BettingBottomSheetEvent()
    data class ShowRelated(val params: RelatedParams) : BettingBottomSheetEvent()
}

/** Puts the markets of a game into the sheet's container, once. */
fun Fragment.setupContainerForInjectVector(
    containerId: Int,
    betInfo: Long,
    items: String,
    sportId: Long,
    sportsGroupId: Long,
    source: String,
    sectionId: Long,
) {
    if (childFragmentManager.findFragmentById(containerId) is BettingMarketsFragment) return
    val params = BettingMarketsScreenParams(items, betInfo, sportId, sportsGroupId, source, sectionId)
    childFragmentManager.commit { replace(containerId, BettingMarketsFragment.newInstance(params)) }
}
