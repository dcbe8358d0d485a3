/*
 * A further local name for the app's generated drawable resources.
 */
package uikit

typealias DrawableResources = org.melvorix.client1.R.drawable
