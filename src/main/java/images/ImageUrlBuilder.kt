package images

/** A picture's address on the API host; the image loader completes it with the host. */
class ImageUrlBuilder {
    private var path = ""

    fun path(path: String) = apply { this.path = path }

    fun build(): String = "/" + path.trimStart('/')
}
