/*
 * FragmentInjector casts the Application to this type to reach the component factories.
 */
package injection

typealias ComponentProvider = di.ComponentProvider
