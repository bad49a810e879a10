/*
 * Wraps the three View.MeasureSpec modes as constants holding the platform int, so a packed
 * measure spec maps back to a constant.
 */
package com.quaralia.xcar.widget.rangebar;

import android.view.View;

public enum MeasureSpecMode {

    AT_MOST(View.MeasureSpec.AT_MOST),
    EXACTLY(View.MeasureSpec.EXACTLY),
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    private MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }


    public int getModeValue() {
        return mModeValue;
    }

    public static MeasureSpecMode getMode(final int measureSpec) {
        final int modeValue = View.MeasureSpec.getMode(measureSpec);
        for (final MeasureSpecMode mode : values()) {
            if (mode.getModeValue() == modeValue) {
                return mode;
            }
        }
        // Reached only if the extracted mode matches none of the three constants.
        return null;

    }
}
