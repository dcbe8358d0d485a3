/*
 * Wraps a changed label string in an inline value class.
 */
package org.melvorix.uikit.components.championshipcardcollection

@JvmInline
internal value class LabelChanged(val label: String)
