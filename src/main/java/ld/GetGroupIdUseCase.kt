/*
 * Reads the group id from the request params source on every call.
 */
package ld

import javax.inject.Inject
import requestparams.RequestParamsDataSource

/** This build's partner group. */
class GetGroupIdUseCase @Inject constructor(private val requestParamsDataSource: RequestParamsDataSource) {
    operator fun invoke(): Int = requestParamsDataSource.getGroupId()
}
