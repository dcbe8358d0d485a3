package extensions

import org.melvorix.uikit.components.cells.left.CellLeftIcon

/** Shows the drawable [icon] in the cell's icon. */
fun CellLeftIcon.setCellIcon(icon: Int) = setIconResource(icon)
