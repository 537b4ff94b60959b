/*
 * An EditText that draws a horizontal rule under each text row before drawing its text, so typing
 * appears on ruled paper. Rules start at the top padding plus the text size and step down by the
 * line height, each shifted by the line spacing extra. onMeasure adds that same extra to the
 * measured height.
 */
package com.veltetro.profilemail.ui.mail.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView

class LinedMutiEdittext : EditText {

    private val lineColor = Color.parseColor("#E0E0E0")
    private val lineWidth = 0.8f

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(attributeSet)
    }

    private fun init(attributeSet: AttributeSet) {
        val bound = Rect()
        val bounds2 = Rect()
        setText("")
    }

    // Draws a ruled line under every text line, at least as many as the minimum line count.
    override fun onDraw(canvas: Canvas?) {
        val lineHeight = lineHeight
        // Reuses the view's own paint; its color and stroke width are set here on each draw,
        // before the rules are drawn.
        val paint = paint
        paint.setColor(lineColor)
        paint.setStrokeWidth(lineWidth)
        val padingTop = getPaddingTop()
        val padingLeft = getPaddingLeft()

        val textSize = getTextSize()
        // Pins text to the top-left, so the text rows line up with rules counted down from the top
        // padding.
        setGravity(Gravity.TOP or Gravity.LEFT)


        val scrollY = (padingTop + textSize).toInt()

        val minLineCount = getMinLines()
        // Takes the larger of the real and minimum line counts. For example, 2 typed lines with
        // minLines 5 draw 5 rules, so an empty field still shows a ruled area.
        val lineCount = if (getLineCount() > minLineCount) getLineCount() else minLineCount
        var baseLine = scrollY
        for (i in 0..lineCount - 1) {
            canvas?.drawLine(
                padingLeft.toFloat(),
                (baseLine + getLineSpacingExtra()),
                (getWidth() - getPaddingRight()).toFloat(),
                (baseLine + getLineSpacingExtra()),
                paint
            );
            baseLine += lineHeight
        }
        canvas?.translate(0f, 0f)
        // Runs after the rules, so the text is painted over them.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Adds the same lineSpacingExtra that onDraw adds to every rule's y position.
        setMeasuredDimension(measuredWidth, measuredHeight + getLineSpacingExtra().toInt())
    }


    override fun setText(sequence: CharSequence, type: TextView.BufferType) {
        var builder = StringBuilder(sequence)
        val height = getHeight()
        val lineHeight = getLineHeight()
        val lineSpaceExtra = getLineSpacingExtra()
        val minLine = getMinLines()
        super.setText(builder.toString(), type)
    }
}
