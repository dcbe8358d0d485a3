/*
 * Gives main menu code a short local name for the app's generated drawable class, used for banner
 * art.
 */
package mainmenuresources

typealias BannerResources = org.melvorix.client1.R.drawable
