/*
 * Turns the callback order's country and form state into what the order call screen draws. The
 * phone field's mask comes from a process-wide cache keyed by the selected country's pattern, so
 * successive states for the same country get the same MaskImpl.
 */
package callmapper

import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import java.util.concurrent.ConcurrentHashMap
import org.melvorix.callback.impl.presentation.call.model.OrderCallState
import org.melvorix.callback.impl.presentation.call.model.OrderCallUiState
import org.melvorix.ui_common.utils.MaskHelper
import ru.tinkoff.decoro.MaskImpl

/** One mask per pattern, so the field keeps its mask while the country stays. */
private val masks = ConcurrentHashMap<String, MaskImpl>()

fun GeoCountry.toCountryUi() = OrderCallState.CountryUi(id, phoneCode, phoneMask, countryImage)

fun OrderCallState.toUiState(): OrderCallUiState {
    val pattern = country?.mask.orEmpty()
    // The button needs no load running, a chosen country and at least one digit, so a phone text
    // made only of mask symbols keeps it disabled.
    return OrderCallUiState(
        hostState = isLoading,
        name = message,
        buttonEnabled = !isLoading && country != null && phone.phoneText.any(Char::isDigit),
        phoneField = OrderCallUiState.PhoneFieldUiModel(
            codeIcon = country?.image.orEmpty(),
            code = country?.phoneCode.orEmpty(),
            phonePlaceholder = MaskHelper.placeholder(pattern),
            phoneMask = masks.getOrPut(pattern) { MaskHelper.mask(pattern) },
            phone = phone.phoneText,
            phoneError = phone.errorText,
            codeEnabled = phone.isPhoneEnabled,
        ),
    )
}
