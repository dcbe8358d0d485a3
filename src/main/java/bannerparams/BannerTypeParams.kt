package bannerparams

/** The banner category a news catalog screen shows. */
data class BannerTypeParams(val bannerType: Int)
