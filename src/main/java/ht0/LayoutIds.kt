/*
 * Lets code refer to the app module's layout resources by a shorter name.
 */
package ht0

typealias LayoutIds = org.melvorix.client1.R.layout
