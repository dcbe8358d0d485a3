/*
 * Local name for javax.inject.Provider, which hands out T instances on request.
 */
package tl

typealias DependencyProvider<T> = javax.inject.Provider<T>
