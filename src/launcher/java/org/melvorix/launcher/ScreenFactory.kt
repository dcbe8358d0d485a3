/*
 * Builds a router Screen by reflection from a class name and comma-separated argument text,
 * converting each piece to its constructor parameter's type.
 */
package org.melvorix.launcher

import com.github.terrakok.cicerone.Screen
import org.melvorix.games_section.api.models.GameBonus

/** A router screen made from its class name and its constructor's arguments as text. */
object ScreenFactory {

    fun create(className: String, args: String): Screen {
        val values = if (args.isBlank()) emptyList() else args.split(',').map(String::trim)
        // The constructor is chosen by parameter count alone, the first with that many in
        // reflection's order; blank args means the no-argument one.
        val constructor = Class.forName(className).constructors.firstOrNull { it.parameterCount == values.size }
            ?: error("$className has no constructor of ${values.size} arguments")
        // Pieces pair with parameters in order: for "a, 3" and a (String, Int) constructor, the
        // values are "a" and 3.
        val typed = constructor.parameterTypes.zip(values).map { (type, value) -> convert(type, value) }
        return constructor.newInstance(*typed.toTypedArray()) as Screen
    }

    private fun convert(type: Class<*>, value: String): Any = when (type) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> value.toInt()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> value.toLong()
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> value.toBoolean()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> value.toDouble()
        String::class.java -> value
        GameBonus::class.java -> GameBonus.empty() // a game screen's bonus: none
        else -> if (type.isEnum) type.enumConstants.first { (it as Enum<*>).name == value }
        else error("cannot make a ${type.name} from \"$value\"")
    }
}
