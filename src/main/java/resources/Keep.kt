/*
 * Lets this package use androidx's Keep annotation under the same name.
 */
package resources

typealias Keep = androidx.annotation.Keep
