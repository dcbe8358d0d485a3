/*
 * Makes qd.AppDispatchers available as AppDispatchers in package coroutines.
 */
package coroutines

typealias AppDispatchers = qd.AppDispatchers
