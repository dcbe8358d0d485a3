/*
 * Same generated string class as StringResources, under a second name.
 */
package resources

typealias StringResourcesR = org.melvorix.client1.R.string
