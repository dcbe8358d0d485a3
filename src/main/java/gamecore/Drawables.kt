package gamecore

/**
 * Gives the app's generated drawable resource class a short local name.
 */
typealias Drawables = org.melvorix.client1.R.drawable
