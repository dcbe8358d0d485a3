/*
 * Carries a changed label as an inline value class around one string.
 */
package org.melvorix.uikit.components.bannercollection

@JvmInline
internal value class LabelChanged(
    val label: String,
)
