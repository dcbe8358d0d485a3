/*
 * Payload that carries a cell's new label text for partial rebinding.
 */
package org.melvorix.uikit.components.promostorecollection

@JvmInline
internal value class LabelChanged(val label: String)
