package ld

/** Gives the URL a request is to be sent to: the placeholder host replaced by the API's domain. */
fun interface DomainUrlProvider {
    fun replaceDomain(url: String): String
}
