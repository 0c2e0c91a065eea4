package com.ixnovik.capture.customcontrols.circularprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The state button of an upload row.
 */
public class MasterLayout extends FrameLayout {

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
