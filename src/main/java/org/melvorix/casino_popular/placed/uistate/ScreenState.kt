package uistate

/** A section's load state, under the name the virtual screen uses. */
typealias ScreenState = content.ContentState
