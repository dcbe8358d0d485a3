/*
 * A second name for R.color, the same class as ColorRes here.
 */
package resources

typealias ColorResources = org.melvorix.client1.R.color
