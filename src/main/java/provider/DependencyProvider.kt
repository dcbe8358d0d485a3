/*
 * Lets this package refer to javax.inject.Provider by a local name.
 */
package provider

typealias DependencyProvider<T> = javax.inject.Provider<T>
