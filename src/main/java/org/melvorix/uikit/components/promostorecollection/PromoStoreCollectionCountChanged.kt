/*
 * Payload that carries a new count and unit for a cell.
 */
package org.melvorix.uikit.components.promostorecollection

internal data class CountChanged(
    val count: Int,
    val unit: String
)
