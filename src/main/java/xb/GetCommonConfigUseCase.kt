package xb

/**
 * The app's common settings (country, empty-state animation style). The app binds the source.
 */
fun interface GetCommonConfigUseCase {
    operator fun invoke(): CommonConfig
}

data class CommonConfig(
    val countryId: Int,
    val countryCode: String,
    val lottieStyle: Int,
)
