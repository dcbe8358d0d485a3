/*
 * Stand-in for the social sign-in services (not the real ones): each provider's sign-in dialog is
 * this one screen. The user types the name the provider would give; signing in hands the app a
 * SocialData with that person and a fresh token ("SUCCESS_SOCIAL"). A sign-in without a name is an
 * error ("ERROR_SOCIAL"); a provider opened without its app credentials is not available
 * ("NOT_AVAILABLE"). Results go to the fragment manager the dialog was shown in.
 */
package com.melvorix.social.socials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.melvorix.social.core.SocialData
import com.melvorix.social.core.SocialPerson
import com.melvorix.social.core.SocialType
import com.melvorix.social.core.SocialTypeMapper
import com.melvorix.social.core.toCode
import java.util.UUID
import org.melvorix.client1.R

open class StandInSocialDialog : DialogFragment() {

    private val type: SocialType get() = SocialType.valueOf(requireArguments().getString(KEY_TYPE) ?: SocialType.UNKNOWN.name)
    private val credentials: List<String> get() = requireArguments().getStringArrayList(KEY_CREDENTIALS).orEmpty()

    lateinit var nameField: EditText
        private set
    lateinit var surnameField: EditText
        private set
    lateinit var signInButton: Button
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        nameField = EditText(context).apply { setHint(R.string.social_stand_in_name) }
        surnameField = EditText(context).apply { setHint(R.string.social_stand_in_surname) }
        signInButton = Button(context).apply { setText(R.string.social_stand_in_sign_in); setOnClickListener { signIn() } }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = SocialTypeMapper.toDisplayName(type.toCode()) })
            addView(nameField)
            addView(surnameField)
            addView(signInButton)
        }
    }

    override fun onStart() {
        super.onStart()
        if (credentials.any(String::isBlank)) finish(NOT_AVAILABLE, getString(R.string.social_stand_in_not_available))
    }

    private fun signIn() {
        val name = nameField.text.toString()
        if (name.isBlank()) return finish(ERROR_SOCIAL, getString(R.string.social_stand_in_no_name))
        val token = UUID.randomUUID().toString()
        val person = SocialPerson(id = token.take(8), name = name, surname = surnameField.text.toString())
        finish(SUCCESS_SOCIAL, SocialData(type, token, person))
    }

    private fun finish(key: String, value: java.io.Serializable) {
        parentFragmentManager.setFragmentResult(key, bundleOf(key to value))
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_TYPE = "SOCIAL_TYPE"
        private const val KEY_CREDENTIALS = "SOCIAL_CREDENTIALS"
        private const val SUCCESS_SOCIAL = "SUCCESS_SOCIAL"
        private const val ERROR_SOCIAL = "ERROR_SOCIAL"
        private const val NOT_AVAILABLE = "NOT_AVAILABLE"

        /** The provider's dialog; [credentials] are the app's keys the provider needs. */
        fun <D : StandInSocialDialog> D.withArgs(type: SocialType, vararg credentials: String): D = apply {
            arguments = bundleOf(KEY_TYPE to type.name, KEY_CREDENTIALS to arrayListOf(*credentials))
        }
    }
}
