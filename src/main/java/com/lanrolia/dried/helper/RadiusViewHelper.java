package com.lanrolia.dried.helper;

import android.content.res.Resources;
import android.graphics.Color;

import com.aries.ui.helper.radius.RadiusViewDelegate;

/**
 * Applies the app-wide look of rounded (Radius*) views: white cards with rounded corners and a
 * thin light border.
 */
public class RadiusViewHelper {

    public static volatile RadiusViewHelper sInstance;

    public static RadiusViewHelper getInstance() {
        if (sInstance == null) {
            synchronized (RadiusViewHelper.class) {
                if (sInstance == null) {
                    sInstance = new RadiusViewHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Styles the view behind delegate and applies the style at once.
     */
    public void setRadiusViewAdapter(RadiusViewDelegate delegate) {
        if (delegate == null) {
            return;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        delegate.setRadius(8 * density)
                .setBackgroundColor(Color.WHITE)
                .setStrokeWidth(Math.max(1, (int) (0.5f * density)))
                .setStrokeColor(0xFFE5E5E5);
        delegate.init();
    }
}
