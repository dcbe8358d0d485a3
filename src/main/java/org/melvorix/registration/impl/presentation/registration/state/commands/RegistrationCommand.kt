/*
 * Sets up a family of registration commands that all hold one shared MutableStateFlow of
 * RegistrationState. Twenty-one abstract variants, A through U, each bind the type parameter to a
 * matching CommandKind and pass their flow to the base; concrete commands are meant to extend one
 * of these variants. The shared helper fieldsOf gives a command the current field map without one
 * chosen field type, except that the password type returns the map whole.
 */
package org.melvorix.registration.impl.presentation.registration.state.commands

import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import registrationfields.RegistrationFieldValue
import registrationstate.RegistrationState

/**
 * T is not used by any member here; it only ties each variant to its CommandKind at the type
 * level. Being sealed, the class can be extended directly only within its own package and module.
 */
sealed class RegistrationCommand<T>(private val stateFlow: MutableStateFlow<RegistrationState>) {

    /**
     * Each variant overrides this with its own constructor parameter, which is the same flow it
     * hands to the base constructor, so fieldsOf reads whatever flow the concrete command was
     * built with.
     */
    abstract val state: MutableStateFlow<RegistrationState>

    /**
     * Every variant below follows this one pattern, changing only the CommandKind it binds to T.
     */
    abstract class CommandVariantA(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindA>(state)

    abstract class CommandVariantB(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindB>(state)

    abstract class CommandVariantC(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindC>(state)

    abstract class CommandVariantD(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindD>(state)

    abstract class CommandVariantE(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindE>(state)

    abstract class CommandVariantF(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindF>(state)

    abstract class CommandVariantG(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindG>(state)

    abstract class CommandVariantH(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindH>(state)

    abstract class CommandVariantI(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindI>(state)

    abstract class CommandVariantJ(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindJ>(state)

    abstract class CommandVariantK(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindK>(state)

    abstract class CommandVariantL(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindL>(state)

    abstract class CommandVariantM(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindM>(state)

    abstract class CommandVariantN(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindN>(state)

    abstract class CommandVariantO(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindO>(state)

    abstract class CommandVariantP(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindP>(state)

    abstract class CommandVariantQ(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindQ>(state)

    abstract class CommandVariantR(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindR>(state)

    abstract class CommandVariantS(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindS>(state)

    abstract class CommandVariantT(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindT>(state)

    /**
     * Last variant. Adding a new kind means adding another variant here in the same form.
     */
    abstract class CommandVariantU(override val state: MutableStateFlow<RegistrationState>) : RegistrationCommand<CommandKind.KindU>(state)

    // The password field keeps every field; any other field type is left out of the result.
    protected fun fieldsOf(except: RegistrationFieldType): Map<RegistrationFieldType, RegistrationFieldValue> {
        /**
         * state.value is read once, so the result is a snapshot at call time. For PASSWORD the
         * state's own map is returned. Otherwise toMutableMap makes a copy, so remove never
         * touches the state. Example: fields {EMAIL, NAME, PASSWORD} with except = EMAIL gives
         * {NAME, PASSWORD}. With except = PASSWORD all three come back.
         */
        return if (except == RegistrationFieldType.PASSWORD) state.value.fields
        else state.value.fields.toMutableMap().apply { remove(except) }
    }
}
