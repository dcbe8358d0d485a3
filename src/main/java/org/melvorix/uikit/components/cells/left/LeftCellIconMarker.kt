/*
 * Sealed marker interface, so its implementations must stay in this module and package.
 */
package org.melvorix.uikit.components.cells.left

sealed interface LeftCellIconMarker
