package url

import dd.DomainStorage

/** Builds a full URL on the API host from a host-relative path. */
class UrlBuilder {

    private var path: String = ""

    fun path(path: String): UrlBuilder = apply { this.path = path.removePrefix("/") }

    fun build(): String = DomainStorage.baseUrl.removeSuffix("/") + "/" + path
}
