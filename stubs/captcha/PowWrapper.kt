/*
 * Stand-in for the captcha module (not the real one): a solved proof of work, and the action a
 * captcha is asked for.
 */
package captchamodel

/** [suffix] makes the SHA-256 of prefix + suffix start with two zero hex digits. */
data class PowWrapper(val prefix: String, val suffix: String)

sealed interface CaptchaMethods {
    /** The checked action, named by its [param] (login, phone) and the user it is for. */
    data class CaptchaMethod(val param: String, val userId: String) : CaptchaMethods
}
