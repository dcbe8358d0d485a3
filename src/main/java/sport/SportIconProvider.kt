package sport

/** A sport's icon on the API host, by sport id. */
object SportIconProvider {
    fun getIcon(sportId: Long): String = "/static/img/android/sports/$sportId.png"
}
