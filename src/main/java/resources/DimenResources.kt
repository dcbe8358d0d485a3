/*
 * A second name for R.dimen, the same class as DimenRes here.
 */
package resources

typealias DimenResources = org.melvorix.client1.R.dimen
