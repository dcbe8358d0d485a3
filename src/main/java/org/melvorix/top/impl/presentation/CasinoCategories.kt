/*
 * Carries the casino categories section's load state and items as one top-screen section.
 */
package org.melvorix.top.impl.presentation

import casinocategories.CasinoCategory
import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal data class CasinoCategories(
    val contentState: TopScreenContentState,
    val content: List<CasinoCategory>
) : TopScreenSection
