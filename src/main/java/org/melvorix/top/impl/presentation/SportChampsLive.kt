/*
 * Carries the live sport champs section's load state and items as one top-screen section.
 */
package org.melvorix.top.impl.presentation

import champs.SportChampItem
import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal data class SportChampsLive(
    val contentState: TopScreenContentState,
    val content: List<SportChampItem>
) : TopScreenSection
