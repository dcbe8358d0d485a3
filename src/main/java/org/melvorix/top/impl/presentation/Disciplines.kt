/*
 * Carries the disciplines section's load state and discipline items as one top-screen section.
 */
package org.melvorix.top.impl.presentation

import disciplines.DisciplineItem
import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal data class Disciplines(
    val contentState: TopScreenContentState,
    val content: List<DisciplineItem>
) : TopScreenSection
