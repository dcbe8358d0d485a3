package pincode

/** The PIN screens' component factory under the package some of them import it from. */
internal typealias ChangePinComponentFactory = pincodedi.ChangePinComponentFactory

/** The PIN screens' layouts. */
typealias LayoutResources = org.melvorix.client1.R.layout
