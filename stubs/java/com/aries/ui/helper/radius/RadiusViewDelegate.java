/*
 * Stand-in for the UIWidget library's RadiusViewDelegate (com.github.AriesHoo.UIWidget, not served):
 * holds the rounded-background settings of a Radius* view and applies them with init().
 */
package com.aries.ui.helper.radius;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RadiusViewDelegate {

    protected final View mView;
    private float mRadius;
    private int mBackgroundColor = Color.TRANSPARENT;
    private int mStrokeWidth;
    private int mStrokeColor = Color.TRANSPARENT;
    /** Set once any background setting is given; until then init() keeps the view's own background. */
    private boolean mBackgroundSet;

    public RadiusViewDelegate(View view) {
        this.mView = view;
    }

    /** Corner radius in px. */
    public RadiusViewDelegate setRadius(float radius) {
        this.mRadius = radius;
        this.mBackgroundSet = true;
        return this;
    }

    public RadiusViewDelegate setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        this.mBackgroundSet = true;
        return this;
    }

    /** Border width in px. */
    public RadiusViewDelegate setStrokeWidth(int width) {
        this.mStrokeWidth = width;
        this.mBackgroundSet = true;
        return this;
    }

    public RadiusViewDelegate setStrokeColor(int color) {
        this.mStrokeColor = color;
        this.mBackgroundSet = true;
        return this;
    }

    /** Applies the settings (if any were given) as the view's background. */
    public void init() {
        if (!mBackgroundSet) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mRadius);
        drawable.setColor(mBackgroundColor);
        drawable.setStroke(mStrokeWidth, mStrokeColor);
        mView.setBackground(drawable);
    }
}
