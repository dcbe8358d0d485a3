package org.melvorix.uikit.components.decorator

import kotlin.reflect.KClass

/**
 * How CellDecorator spaces (and, for accordion groups, paints) the list's cells.
 */
interface DecoratorStyle {

    /**
     * Cells of [itemClasses] get margins; a cell holding an Accordion and the cells of its group
     * get a [backgroundColor] background with rounded bottom corners.
     */
    data class CellStyle(
        val itemClasses: List<KClass<*>>,
        val cellBottomMargin: Int,
        val cellHorizontalMargin: Int,
        val accordionBottomMargin: Int,
        val accordionHorizontalMargin: Int,
        val accordionOffset: Int,
        val backgroundColor: Int,
        val cornerRadius: Float,
    ) : DecoratorStyle

    /** Margins around header components. */
    data class HeaderStyle(val topMargin: Int, val bottomMargin: Int) : DecoratorStyle

    /** Fixed margins for every cell. */
    data class PlainStyle(val bottomMargin: Int, val leftMargin: Int, val rightMargin: Int) : DecoratorStyle
}
