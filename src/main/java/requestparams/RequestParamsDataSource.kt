package requestparams

import java.util.Locale
import javax.inject.Inject
import xb.GetCommonConfigUseCase

/** The parameters every content request carries: language, the build's partner reference, country. */
class RequestParamsDataSource @Inject constructor(
    private val getCommonConfigUseCase: GetCommonConfigUseCase,
) {
    fun getLanguage(): String = Locale.getDefault().language

    fun getRefId(): Int = REF_ID

    fun getCountryId(): Int = getCommonConfigUseCase().countryId

    fun getGroupId(): Int = GROUP_ID

    /** The content request's query: language, partner reference, country. */
    fun getRequestParam(): Map<String, String> =
        mapOf("lng" to getLanguage(), "ref" to getRefId().toString(), "country" to getCountryId().toString())

    private companion object {
        /** This build's partner reference and partner group. */
        const val REF_ID = 1
        const val GROUP_ID = 0
    }
}
