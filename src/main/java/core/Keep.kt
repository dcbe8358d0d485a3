/*
 * Lets package core write Keep for the AndroidX annotation that code shrinkers respect.
 */
package core

typealias Keep = androidx.annotation.Keep
