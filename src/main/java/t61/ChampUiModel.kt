package t61

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A championship's events as its list shows them: the rows, or the empty view's [emptyConfig] when there are none. */
data class ChampUiModel(val items: List<AdapterItem>, val emptyConfig: LottieConfig? = null)
