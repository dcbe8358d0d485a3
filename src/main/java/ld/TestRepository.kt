/*
 * Gives testing.TestRepository a second name in this package.
 */
package ld

typealias TestRepository = testing.TestRepository
