package cells

/**
 * The titles block of a list cell (its middle element).
 */
interface TitledCell
