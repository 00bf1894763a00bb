/*
 * A FrameLayout whose children may size themselves by percentages, read from their layout
 * attributes through PercentLayoutHelper. Each measure pass first rewrites the children's params
 * from their percent info, then measures, and measures again if the helper asks for it. After
 * layout the original params are restored, so the next pass starts from the XML values.
 */
package com.drasafen.screen.widget.percentage

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import percent.PercentLayoutHelper

class VPercentFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val percentHelper = PercentLayoutHelper(this)

    override fun generateLayoutParams(attrs: AttributeSet) =
        PercentLayoutParams(context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        percentHelper.restoreOriginalParams()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (percentHelper.needsSecondMeasure()) super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    class PercentLayoutParams(context: Context, sp: AttributeSet?) :
        FrameLayout.LayoutParams(context, sp), PercentLayoutHelper.PercentLayoutParamsImpl {
        /**
         * Parsed once per params object from the child's XML attributes.
         */
        override val percentInfo = PercentLayoutHelper.fetchPercentInfo(context, sp)

        /**
         * Routes the reading of width and height to the helper instead of the default, which
         * throws when layout_width or layout_height is absent.
         */
        override fun setBaseAttributes(
            typedArray: TypedArray,
            widthAttr: Int,
            heightAttr: Int
        ) = PercentLayoutHelper.applyBaseAttributes(
            this,
            typedArray,
            widthAttr,
            heightAttr
        )
    }
}
