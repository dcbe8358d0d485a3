/*
 * Sealed root of every top-screen section; the nested casino section adds nullable content and an
 * isNight flag.
 */
package org.melvorix.top.impl.presentation

import casino.CasinoContent
import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal sealed interface TopScreenSection {
    data class CasinoIndependentSection(
        val contentState: TopScreenContentState,
        val content: CasinoContent?,
        val isNight: Boolean,
    ) : TopScreenSection
}
