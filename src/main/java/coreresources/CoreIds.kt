/*
 * Exposes the app's R.id as CoreIds inside package coreresources.
 */
package coreresources

typealias CoreIds = org.melvorix.client1.R.id
