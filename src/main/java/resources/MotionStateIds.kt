/*
 * Same generated id class as Ids, under the name MotionStateIds.
 */
package resources

typealias MotionStateIds = org.melvorix.client1.R.id
