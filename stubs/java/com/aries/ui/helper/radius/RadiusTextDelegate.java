/*
 * Stand-in for the UIWidget library's RadiusTextDelegate (com.github.AriesHoo.UIWidget, not served):
 * the delegate of RadiusTextView, which adds the text view's top drawable.
 */
package com.aries.ui.helper.radius;

import android.widget.TextView;

public class RadiusTextDelegate extends RadiusViewDelegate {

    private int mTopDrawableRes;

    public RadiusTextDelegate(TextView view) {
        super(view);
    }

    /** Drawable resource shown above the text, applied by init(). */
    public RadiusTextDelegate setTopDrawable(int resId) {
        this.mTopDrawableRes = resId;
        return this;
    }

    @Override
    public void init() {
        super.init();
        ((TextView) mView).setCompoundDrawablesRelativeWithIntrinsicBounds(0, mTopDrawableRes, 0, 0);
    }
}
