/*
 * Same generated style class as StyleRes, under another name here.
 */
package resources

typealias StyleResources = org.melvorix.client1.R.style
