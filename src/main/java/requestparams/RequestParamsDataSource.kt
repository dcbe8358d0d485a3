package requestparams

import java.util.Locale
import javax.inject.Inject
import xb.GetCommonConfigUseCase

/** The parameters every content request carries: language, the build's partner reference, country, whence. */
class RequestParamsDataSource @Inject constructor(
    private val getCommonConfigUseCase: GetCommonConfigUseCase,
) {
    fun getLanguage(): String = Locale.getDefault().language

    fun getRefId(): Int = REF_ID

    fun getCountryId(): Int = getCommonConfigUseCase().countryId

    fun getGroupId(): Int = GROUP_ID

    fun getWhence(): Int = WHENCE

    /** The content request's query: language, partner reference, country. */
    fun getRequestParam(): Map<String, String> =
        mapOf("lng" to getLanguage(), "ref" to getRefId().toString(), "country" to getCountryId().toString())

    companion object {
        /** This build's partner reference and partner group, and the kind of client it tells the server (the app). */
        const val REF_ID = 1
        const val GROUP_ID = 0
        const val WHENCE = 1
    }
}
