package eventres

/**
 * Another local name for the app's generated layout resource class.
 */
typealias LayoutRes = org.melvorix.client1.R.layout
