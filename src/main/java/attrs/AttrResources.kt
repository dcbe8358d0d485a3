/*
 * The second name for the same generated attribute resource ids.
 */
package attrs

typealias AttrResources = org.melvorix.client1.R.attr
