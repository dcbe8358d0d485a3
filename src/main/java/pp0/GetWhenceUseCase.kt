package pp0

import javax.inject.Inject
import requestparams.RequestParamsDataSource

/** The kind of client this build tells the server it is. */
class GetWhenceUseCase @Inject constructor(private val requestParamsDataSource: RequestParamsDataSource) {
    operator fun invoke(): Int = requestParamsDataSource.getWhence()
}
