/*
 * Exposes the app's R.attr as AttrResources inside package coreresources.
 */
package coreresources

typealias AttrResources = org.melvorix.client1.R.attr
