/*
 * Same generated style class as StyleRes, named Styles here.
 */
package resources

typealias Styles = org.melvorix.client1.R.style
