/*
 * Lets code in res write Keep for AndroidX's keep-from-shrinking annotation.
 */
package res

typealias Keep = androidx.annotation.Keep
