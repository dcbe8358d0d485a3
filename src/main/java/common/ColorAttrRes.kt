/*
 * Names the app's R.attr class by its colour-attribute role here.
 */
package common

typealias ColorAttrRes = org.melvorix.client1.R.attr
