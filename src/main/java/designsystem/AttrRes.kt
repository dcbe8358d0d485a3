/*
 * The app's R.attr under the name AttrRes in package designsystem.
 */
package designsystem

typealias AttrRes = org.melvorix.client1.R.attr
