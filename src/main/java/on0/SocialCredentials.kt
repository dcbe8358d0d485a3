package on0

/** The OK and Mail.ru sign-in credentials read from the native library `keys`. */
class SocialCredentials(val ok: OkCredentials, val mailru: MailruCredentials)

class OkCredentials(val id: String, val key: String, val redirectUrl: String)

class MailruCredentials(val id: String, val secretKey: String, val redirectUrl: String)
