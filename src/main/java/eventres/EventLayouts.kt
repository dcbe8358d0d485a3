package eventres

/**
 * Gives the app's generated layout resource class a short local name.
 */
typealias EventLayouts = org.melvorix.client1.R.layout
