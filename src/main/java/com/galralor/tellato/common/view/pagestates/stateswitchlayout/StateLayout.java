package com.galralor.tellato.common.view.pagestates.stateswitchlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that the StateLayout*Factory interfaces build state views for; nothing in the app
 * uses it beyond those signatures.
 */
public class StateLayout extends FrameLayout {

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
