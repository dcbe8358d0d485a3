/*
 * Gives promo code local names for app layouts and ids.
 */
package promores

typealias PromoLayouts = org.melvorix.client1.R.layout

typealias PromoIds = org.melvorix.client1.R.id
