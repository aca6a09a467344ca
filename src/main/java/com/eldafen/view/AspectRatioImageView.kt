/*
 * Lets the superclass measure first, then keeps that width and replaces the height with width ×
 * intrinsicHeight / intrinsicWidth.
 */
package com.eldafen.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose height follows its measured width in its image's aspect ratio.
 */
class AspectRatioImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val image = drawable ?: return
        // Drawables with no intrinsic size report -1, so they keep the superclass's measurement.
        if (image.intrinsicWidth > 0 && image.intrinsicHeight > 0) {
            // The arithmetic is in integers. For example, a width of 300 with a 400×200 image
            // gives 300 * 200 / 400 = 150.
            setMeasuredDimension(measuredWidth, measuredWidth * image.intrinsicHeight / image.intrinsicWidth)
        }
    }
}
