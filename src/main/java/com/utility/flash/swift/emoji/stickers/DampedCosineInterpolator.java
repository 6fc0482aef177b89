/*
 * Maps animation progress t to 1 − e^(−t/decay)·cos(frequency·t), a value that swings around 1
 * with shrinking swings.
 */
package com.utility.flash.swift.emoji.stickers;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {

    double decay = 1.0;
    double frequency = 10;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {

        // At t = 0 this gives 1 − 1·1 = 0, so the animation starts from rest.
        return (float) (1 - Math.pow(Math.E, -t / decay) * Math.cos(frequency * t));
    }
}
