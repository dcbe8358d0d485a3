/*
 * Makes the sign-in screen facade available under this package's name.
 */
package auth

typealias AuthScreenFacade = authfacade.AuthScreenFacade
