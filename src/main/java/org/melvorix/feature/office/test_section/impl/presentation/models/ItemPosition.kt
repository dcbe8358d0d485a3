package org.melvorix.feature.office.test_section.impl.presentation.models

/**
 * Where a row sits in its group: first, middle, last or alone.
 */
enum class ItemPosition {
    FIRST,
    MIDDLE,
    LAST,
    SINGLE,
}
