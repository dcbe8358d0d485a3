/*
 * Lets this package refer to id.ServiceGenerator by a local name.
 */
package service

typealias ServiceGenerator = id.ServiceGenerator
