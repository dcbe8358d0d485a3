/*
 * Lets package dispatchers refer to qd.AppDispatchers as AppDispatchers.
 */
package dispatchers

typealias AppDispatchers = qd.AppDispatchers
