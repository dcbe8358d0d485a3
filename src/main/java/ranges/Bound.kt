package ranges

/**
 * The larger of the two sizes (the side that bounds a box of this width and [other] height).
 */
fun Int.bound(other: Int): Int = maxOf(this, other)
