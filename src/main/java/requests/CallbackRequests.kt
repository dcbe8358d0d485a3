package requests

/** An ordered call: the captcha's proof of work ([captchaId] its prefix, [captchaValue] its suffix) and the call's data. */
class OrderCallbackRequest(val captchaId: String, val captchaValue: String, val body: Body) {
    class Body(val countryId: Int, val phone: String, val nameYou: String, val callThemeId: Int)
}

/** The ordered call to cancel. */
class DeleteCallbackRequest(val body: Body) {
    class Body(val id: Long)
}
