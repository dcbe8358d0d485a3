/*
 * Local alias for the app's generated drawable resource class.
 */
package w41

typealias DrawableResources = org.melvorix.client1.R.drawable
