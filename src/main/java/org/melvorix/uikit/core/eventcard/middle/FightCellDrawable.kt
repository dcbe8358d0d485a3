package org.melvorix.uikit.core.eventcard.middle

/**
 * How a fight round ended, shown as a glyph: B, F, FS, KO, R.
 */
enum class FightCellDrawable {
    B,
    F,
    FS,
    KO,
    R,
}
