/*
 * Typed change payload carrying the new label of an item.
 */
package org.melvorix.uikit.components.gamecollection

@JvmInline
internal value class LabelChanged(val label: String)
