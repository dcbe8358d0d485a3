/*
 * Stand-in for the captcha module (not the real one): solves the proof of work for an action on
 * this device; it never asks the user.
 */
package captchascenario

import captchamodel.CaptchaMethods
import captchamodel.PowWrapper
import com.melvorix.captcha.api.domain.model.CaptchaResult
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoadCaptchaScenario @Inject constructor() {

    fun load(method: CaptchaMethods): Flow<CaptchaResult> = flow {
        val prefix = "${method.hashCode().toUInt()}-${System.nanoTime()}"
        emit(CaptchaResult.Success(PowWrapper(prefix, solve(prefix))))
    }

    private fun solve(prefix: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        var n = 0
        while (true) {
            val hash = digest.digest("$prefix$n".toByteArray())
            if (hash[0] == 0.toByte()) return n.toString()
            n++
        }
    }
}
