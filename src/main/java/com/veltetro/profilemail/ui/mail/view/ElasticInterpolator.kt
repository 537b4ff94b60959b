package com.veltetro.profilemail.ui.mail.view

import android.view.animation.Interpolator

/**
 * Spring-like interpolator: overshoots the end value and settles on it. A smaller factor gives a
 * faster, tighter bounce.
 */
class ElasticInterpolator(private val factor: Float) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        return (Math.pow(2.0, -10.0 * input) *
                Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1).toFloat()
    }
}
