/*
 * Local name for the app's generated drawable resource class, used here.
 */
package uikitres

typealias DrawableRes = org.melvorix.client1.R.drawable
