/*
 * Makes the sign-in screen facade available under this package's name.
 */
package authentry

typealias AuthScreenFacade = authfacade.AuthScreenFacade
