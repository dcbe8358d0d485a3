package eg

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.user.UserApi
import id.ServiceGenerator
import javax.inject.Inject

/** Trades the user's token for a fresh one; a refused token signs the user out. */
class ForceUpdateTokenUseCase @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    suspend operator fun invoke() {
        tokenRefresher.token = serviceGenerator.getService(UserApi::class).refreshToken(tokenRefresher.token).token.orEmpty()
    }
}
