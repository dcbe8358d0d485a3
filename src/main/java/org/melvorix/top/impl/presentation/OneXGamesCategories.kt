/*
 * Carries the OneXGamesCategories section's load state and game categories as one top-screen
 * section.
 */
package org.melvorix.top.impl.presentation

import onexgames.OneXGameCategory
import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal data class OneXGamesCategories(
    val contentState: TopScreenContentState,
    val content: List<OneXGameCategory>
) : TopScreenSection
