/*
 * Gives the generated R.id class the name ResponsibleGameIds in this package.
 */
package responsiblegame

typealias ResponsibleGameIds = org.melvorix.client1.R.id
