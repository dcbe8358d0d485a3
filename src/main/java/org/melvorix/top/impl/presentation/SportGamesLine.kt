/*
 * Carries the sport games line section's load state and items as one top-screen section.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState
import sportgames.SportGameItem

internal data class SportGamesLine(
    val contentState: TopScreenContentState,
    val content: List<SportGameItem>
) : TopScreenSection
