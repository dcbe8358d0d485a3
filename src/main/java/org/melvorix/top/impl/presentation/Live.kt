/*
 * Carries the live section's load state and line items as one top-screen section.
 */
package org.melvorix.top.impl.presentation

import events.LineItem
import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal data class Live(
    val contentState: TopScreenContentState,
    val content: List<LineItem>
) : TopScreenSection
