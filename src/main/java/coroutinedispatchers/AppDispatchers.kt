/*
 * Makes qd.AppDispatchers available as AppDispatchers in package coroutinedispatchers.
 */
package coroutinedispatchers

typealias AppDispatchers = qd.AppDispatchers
