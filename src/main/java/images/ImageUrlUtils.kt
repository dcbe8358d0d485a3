package images

/** Addresses of team pictures on the API host. */
object ImageUrlUtils {
    /** The team's logo [image] (a file name), or the logo kept under the team's id when none is named. */
    fun getTeamLogoUrl(image: String, teamId: Long): String =
        ImageUrlBuilder().path("static/img/android/teams/" + image.ifEmpty { "$teamId.png" }).build()
}
