/*
 * Returns the reference id straight from RequestParamsDataSource, without caching or converting
 * it.
 */
package pp0

import javax.inject.Inject
import requestparams.RequestParamsDataSource

/** This build's partner reference. */
class GetRefIdUseCase @Inject constructor(private val requestParamsDataSource: RequestParamsDataSource) {
    operator fun invoke(): Int = requestParamsDataSource.getRefId()
}
