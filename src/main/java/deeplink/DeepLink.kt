package deeplink

/** An app route to open. */
data class DeepLink(val link: String)
