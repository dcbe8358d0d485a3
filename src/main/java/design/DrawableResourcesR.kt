/*
 * The app's R.drawable under the name DrawableResourcesR in package design.
 */
package design

typealias DrawableResourcesR = org.melvorix.client1.R.drawable
