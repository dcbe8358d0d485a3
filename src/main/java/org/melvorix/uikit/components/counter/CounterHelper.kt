/*
 * Creates a Counter for an anchor view only when it is needed, and keeps the style and placement
 * to use for it. applyAttributes reads gravity, offsets, style and an initial count and unit from
 * CounterCommon, then calls setCountWithUnit. The Counter is created on the first non-null count
 * with the style, gravity and offsets current at that moment, so a style change after creation
 * does not restyle it. setOffset does reposition an existing counter. A null count before creation
 * creates nothing; after creation it hides the counter.
 */
package org.melvorix.uikit.components.counter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.content.withStyledAttributes
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.content.res.getStringOrThrow
import res.StyleRes
import res.StyleableRes
import org.melvorix.uikit.utils.AttributeUtils

/**
 * Управляет созданием и настройкой [org.melvorix.uikit.components.counter.Counter] на основе пользовательских атрибутов.
 */
class CounterHelper constructor(
    private val anchor: View,
    private val customParent: (() -> View?)? = null,
) {

    private var style: Int = StyleRes.Widget_Counter_Primary
    /**
     * By default the counter sits at the bottom-end of the anchor.
     */
    private var gravity: Int = Gravity.BOTTOM or Gravity.END
    private var horizontalOffset: Int = 0
    private var verticalOffset: Int = 0

    /**
     * Stays null until the first non-null count and is reused for every later update.
     */
    private var counter: Counter? = null

    private var lastCount: Int? = null
    private var lastUnit: String? = null

    /**
     * Applies attributes from an [android.util.AttributeSet], resolving default values
     * from the supplied [defStyleAttr] when the attribute is not explicitly declared
     * in the layout.
     */
    fun applyAttributes(
        attributeSet: AttributeSet?,
        defStyleAttr: Int = 0,
    ) {
        // The anchor's context is used, so styled attributes resolve against the anchor's theme.
        val context: Context = anchor.context

        context.withStyledAttributes(
            set = attributeSet,
            attrs = StyleableRes.CounterCommon,
            defStyleAttr = defStyleAttr,
        ) {
            gravity = getInt(StyleableRes.CounterCommon_counterAttachGravity, gravity)

            // Each offset is resolved from a pair of attributes, a direct one and an inverse one.
            horizontalOffset =
                AttributeUtils.getOffsetWithInverse(
                    this,
                    StyleableRes.CounterCommon_counterHorizontalOffset,
                    StyleableRes.CounterCommon_inverseCounterHorizontalOffset,
                )
            verticalOffset =
                AttributeUtils.getOffsetWithInverse(
                    this,
                    StyleableRes.CounterCommon_counterVerticalOffset,
                    StyleableRes.CounterCommon_inverseCounterVerticalOffset,
                )

            // If the style cannot be read, the previous style is kept, which is
            // Widget_Counter_Primary unless changed.
            style = runCatching {
                getResourceIdOrThrow(StyleableRes.CounterCommon_counterStyle)
            }.getOrElse { style }

            // A failed read gives a null count or unit. A null count means no counter is created
            // here.
            val count = runCatching {
                getIntOrThrow(StyleableRes.CounterCommon_count)
            }.getOrNull()

            val unit = runCatching {
                getStringOrThrow(StyleableRes.CounterCommon_unit)
            }.getOrNull()

            // At this point gravity, offsets and style are already set, so a counter created by
            // this call uses them.
            setCountWithUnit(count, unit)
        }
    }

    fun counter(): Counter? {
        return counter
    }

    /**
     * Обновляет значение счетчика.
     * Если [count] равен `null`, счетчик скрывается.
     * Если [count] больше или равен `minCount`, счетчик отображается.
     * Значение `maxCount` определяет, если счетчик должен отображать значение или многоточие.
     * Если [count] не больше 0, счетчик не активируется.
     */
    fun setCount(count: Int?) {
        lastCount = count

        // Calling setCount(null) and then setCount(5) creates nothing on the first call. The
        // second call creates, positions and attaches the counter, then shows 5.
        if (count != null && counter == null) {
            counter = Counter.create(anchor.context, style).apply {
                setPosition(gravity, horizontalOffset, verticalOffset)

                attachTo(anchor, customParent)
            }
        }

        counter?.setCount(count)
    }

    /**
     * Обновляет значение счетчика с использованием сокращенной единицы измерения.
     * Если [count] равен `null`, счетчик скрывается.
     * Если [count] больше или равен `minCount`, счетчик отображается.
     * Значение `maxCount` определяет, если счетчик должен отображать значение или многоточие.
     * Если [count] больше 0, счетчик активируется.
     */
    fun setCountWithUnit(count: Int?, unit: String?) {
        // A null unit goes to setCount, which leaves lastUnit at its earlier value.
        if (unit == null) {
            setCount(count)
            return
        } else {
            lastCount = count
            lastUnit = unit

            if (count != null && counter == null) {
                counter = Counter.create(anchor.context, style).apply {
                    setPosition(gravity, horizontalOffset, verticalOffset)

                    attachTo(anchor, customParent)
                }
            }

            counter?.setCountWithUnit(count, unit)
        }
    }

    /**
     * Обновляет цвет счетчика.
     */
    fun setColor(color: Int) {
        counter?.setColor(color)
    }

    /**
     * Устанавливает горизонтальное и вертикальное смещение счетчика.
     */
    fun setOffset(counterHorizontalOffset: Int, counterVerticalOffset: Int) {
        // The offsets are stored even when no counter exists yet, so a counter created later is
        // placed with them.
        horizontalOffset = counterHorizontalOffset
        verticalOffset = counterVerticalOffset

        counter?.setPosition(gravity, horizontalOffset, verticalOffset)
    }

}
