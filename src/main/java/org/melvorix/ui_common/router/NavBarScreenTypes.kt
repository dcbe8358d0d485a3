/*
 * Names the five bottom-bar tabs, each by a fixed tag string. Equality, hash and text all rest on
 * that tag, and fromTag turns a stored tag back into a tab.
 */
package org.melvorix.ui_common.router

/** The bottom-bar tabs; [tag] names the tab's container fragment and its local router. */
sealed class NavBarScreenTypes(val tag: String) {
    class Popular : NavBarScreenTypes(TAG_POPULAR)
    object Favorite : NavBarScreenTypes(TAG_FAVORITES)
    class Coupon : NavBarScreenTypes(TAG_COUPON)
    class History : NavBarScreenTypes(TAG_HISTORY)
    class Menu : NavBarScreenTypes(TAG_MENU)

    /**
     * Compares by tag alone, so Coupon() == Coupon() although each call makes a new object;
     * Popular, Coupon, History and Menu are classes, so identity would never match.
     */
    override fun equals(other: Any?): Boolean = other is NavBarScreenTypes && other.tag == tag

    override fun hashCode(): Int = tag.hashCode()

    override fun toString(): String = tag

    companion object {
        const val TAG_POPULAR = "NavBarPopular"
        const val TAG_FAVORITES = "NavBarFavorites"
        const val TAG_COUPON = "NavBarCoupon"
        const val TAG_HISTORY = "NavBarHistory"
        const val TAG_MENU = "NavBarMenu"

        /**
         * Any unmatched string, TAG_POPULAR or an unknown one, falls to a new Popular, so the
         * result is never null; "NavBarCoupon" gives a fresh Coupon.
         */
        fun fromTag(tag: String): NavBarScreenTypes = when (tag) {
            TAG_FAVORITES -> Favorite
            TAG_COUPON -> Coupon()
            TAG_HISTORY -> History()
            TAG_MENU -> Menu()
            else -> Popular()
        }
    }
}
