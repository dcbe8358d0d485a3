/*
 * Gives mailing code a short local name for the app's generated layout resource class.
 */
package mailingres

typealias MailingLayouts = org.melvorix.client1.R.layout
