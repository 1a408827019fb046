package com.norrenex.lib_ui_base.common;

import java.util.Random;

/**
 * Random floats in [0, 1) that never fall closer than MIN_STEP to the one before, so that values
 * drawn one after another (such as a star's x and y) don't clump.
 */
public class FilteredRandomFloat
{
    private static final float MIN_STEP = 0.02f;

    private final Random m_Random = new Random();
    private float m_fLast = -1.0f;

    public float NextFloat()
    {
        float value;
        do {
            value = m_Random.nextFloat();
        } while (Math.abs(value - m_fLast) < MIN_STEP);
        m_fLast = value;
        return value;
    }
}
