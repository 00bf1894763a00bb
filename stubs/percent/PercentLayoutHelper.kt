// Stand-in for the percent layout library's PercentLayoutHelper (not served): sizes and places the
// children of a layout by fractions of its size, and restores their own params after layout.
package percent

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class PercentLayoutHelper(private val host: ViewGroup) {

    /** Layout params that carry percent values. */
    interface PercentLayoutParamsImpl {
        val percentInfo: PercentInfo
    }

    /**
     * Fractions (0..1) of the parent's size; a negative value leaves that dimension as the
     * child's own params give it. Left and top place the child through its margins.
     */
    class PercentInfo {
        var widthPercent = -1f
        var heightPercent = -1f
        var leftPercent = -1f
        var topPercent = -1f
        private var saved: IntArray? = null

        fun fill(params: ViewGroup.LayoutParams, widthHint: Int, heightHint: Int) {
            val margins = params as? ViewGroup.MarginLayoutParams
            saved = intArrayOf(params.width, params.height, margins?.leftMargin ?: 0, margins?.topMargin ?: 0)
            if (widthPercent >= 0) params.width = Math.round(widthHint * widthPercent)
            if (heightPercent >= 0) params.height = Math.round(heightHint * heightPercent)
            if (margins != null) {
                if (leftPercent >= 0) margins.leftMargin = Math.round(widthHint * leftPercent)
                if (topPercent >= 0) margins.topMargin = Math.round(heightHint * topPercent)
            }
        }

        fun restore(params: ViewGroup.LayoutParams) {
            val s = saved ?: return
            params.width = s[0]
            params.height = s[1]
            (params as? ViewGroup.MarginLayoutParams)?.let { it.leftMargin = s[2]; it.topMargin = s[3] }
            saved = null
        }

        /** True when the child measured smaller than its content while its own params asked to wrap it. */
        fun wrapIfTooSmall(child: View, params: ViewGroup.LayoutParams): Boolean {
            val s = saved ?: return false
            var changed = false
            if (widthPercent >= 0 && s[0] == ViewGroup.LayoutParams.WRAP_CONTENT &&
                child.measuredWidthAndState and View.MEASURED_STATE_TOO_SMALL != 0) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                changed = true
            }
            if (heightPercent >= 0 && s[1] == ViewGroup.LayoutParams.WRAP_CONTENT &&
                child.measuredHeightAndState and View.MEASURED_STATE_TOO_SMALL != 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                changed = true
            }
            return changed
        }
    }

    /** Sets each percent child's size and margins from the parent's measure specs, less padding. */
    fun adjustChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - host.paddingLeft - host.paddingRight
        val heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - host.paddingTop - host.paddingBottom
        forEachPercentChild { _, params, info -> info.fill(params, widthHint, heightHint) }
    }

    fun restoreOriginalParams() {
        forEachPercentChild { _, params, info -> info.restore(params) }
    }

    /** Lets children that came out too small wrap their content; true when a second measure is due. */
    fun needsSecondMeasure(): Boolean {
        var needed = false
        forEachPercentChild { child, params, info -> if (info.wrapIfTooSmall(child, params)) needed = true }
        return needed
    }

    private fun forEachPercentChild(action: (View, ViewGroup.LayoutParams, PercentInfo) -> Unit) {
        for (i in 0 until host.childCount) {
            val child = host.getChildAt(i)
            val params = child.layoutParams
            if (params is PercentLayoutParamsImpl) action(child, params, params.percentInfo)
        }
    }

    companion object {
        /**
         * The percent values of a child. The app declares no percent attributes, so they start
         * unset and are given in code; never null, also for a null AttributeSet.
         */
        @JvmStatic
        fun fetchPercentInfo(context: Context, attrs: AttributeSet?): PercentInfo = PercentInfo()

        /** Width and height from XML, 0 where absent (the size then comes from the percent values). */
        @JvmStatic
        fun applyBaseAttributes(params: ViewGroup.LayoutParams, array: TypedArray, widthAttr: Int, heightAttr: Int) {
            params.width = array.getLayoutDimension(widthAttr, 0)
            params.height = array.getLayoutDimension(heightAttr, 0)
        }
    }
}
