/*
 * Inline value class that wraps a label string as its own change type.
 */
package org.melvorix.uikit.components.categorycardcollection

@JvmInline
internal value class LabelChanged(
    val label: String,
)
