/*
 * Names mt0.AddEventToCouponDelegate as AddEventToCouponDelegate in package couponevents.
 */
package couponevents

typealias AddEventToCouponDelegate = mt0.AddEventToCouponDelegate
