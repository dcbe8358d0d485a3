/*
 * Returns a copy of an OkHttp request with eight headers set from the given values, numbers
 * written as decimal strings. The original request is left unchanged. header() replaces any
 * earlier value under the same name, so applying this twice does not duplicate headers. For
 * example, a groupId of 7 is sent as Group-Id: 7.
 */
package bc

import javax.inject.Inject
import okhttp3.Request

/** Adds the app's values to a request as its headers. */
class SpecialModifyingScenario @Inject constructor() {
    operator fun invoke(
        request: Request,
        groupId: Int,
        phoneWhence: Int,
        applicationId: String,
        dateDiff: Long,
        androidId: String,
        refId: Int,
        geoIpCountryId: String,
        applicationVersion: String,
    ): Request = request.newBuilder()
        .header("Group-Id", groupId.toString())
        .header("Whence", phoneWhence.toString())
        .header("Application-Id", applicationId)
        .header("Date-Diff", dateDiff.toString())
        .header("Android-Id", androidId)
        .header("Ref-Id", refId.toString())
        .header("Geo-Country", geoIpCountryId)
        .header("Application-Version", applicationVersion)
        .build()
}
