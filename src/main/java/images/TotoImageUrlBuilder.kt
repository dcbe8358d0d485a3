package images

/** A toto picture's address on the image host, from its source, id and format. */
object TotoImageUrlBuilder {
    fun build(imageSource: String, imageId: Long, imageFormat: String): String =
        ImageUrlBuilder().path("static/img/$imageSource/$imageId.$imageFormat").build()
}
