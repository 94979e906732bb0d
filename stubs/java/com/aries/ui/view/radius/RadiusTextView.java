/*
 * Stand-in for the UIWidget library's RadiusTextView (com.github.AriesHoo.UIWidget, not served):
 * a TextView whose rounded background and top drawable are set through getDelegate().
 */
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.aries.ui.helper.radius.RadiusTextDelegate;

public class RadiusTextView extends AppCompatTextView {

    private final RadiusTextDelegate delegate;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RadiusTextDelegate(this);
    }

    public RadiusTextDelegate getDelegate() {
        return delegate;
    }
}
