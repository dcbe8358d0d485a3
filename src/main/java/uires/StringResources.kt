/*
 * Lets uires code name the app's string resources StringResources.
 */
package uires

typealias StringResources = org.melvorix.client1.R.string
