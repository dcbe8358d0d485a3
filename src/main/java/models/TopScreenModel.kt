package models

import org.melvorix.top.impl.presentation.TopScreenSection

/** The top screen's sections in their order; each holds its own state. */
data class TopScreenModel internal constructor(internal val sections: List<TopScreenSection>) {

    /** The model with [section] in place of the section of its kind. */
    internal fun with(section: TopScreenSection): TopScreenModel =
        TopScreenModel(sections.map { if (it::class == section::class) section else it })
}
