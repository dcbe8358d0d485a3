package org.melvorix.ui_common.viewcomponents.lottie_empty_view

import xj.RawResources

/**
 * The empty-state animations, each in the two styles the common config picks from.
 */
enum class LottieSet(private val defaultRes: Int, private val alternativeRes: Int) {
    ERROR(RawResources.lottie_error, RawResources.lottie_error_alt),
    SEARCH(RawResources.lottie_search, RawResources.lottie_search_alt);

    companion object {
        const val STYLE_DEFAULT = 0

        fun getLottieRes(set: LottieSet, style: Int): Int =
            if (style == STYLE_DEFAULT) set.defaultRes else set.alternativeRes
    }
}
