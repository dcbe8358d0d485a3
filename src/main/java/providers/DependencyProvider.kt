/*
 * Lets this package refer to javax.inject.Provider by a local name.
 */
package providers

typealias DependencyProvider<T> = javax.inject.Provider<T>
