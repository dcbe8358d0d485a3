/*
 * Payload that carries the new label text when the label changed.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

@JvmInline
internal value class LabelChanged(
    val label: String,
)
