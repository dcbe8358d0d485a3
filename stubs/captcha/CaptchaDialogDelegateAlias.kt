/*
 * Stand-in for the captcha module (not the real one): the dialog delegate under its other package name.
 */
package captchadialog

typealias CaptchaDialogDelegate = captcha.CaptchaDialogDelegate
