package unnamed;

import android.content.Context;

import com.scwang.smart.refresh.header.MaterialHeader;

/**
 * Material pull-to-refresh header whose progress spinner cycles through accent colours.
 */
public class ColorfulRefreshHeader extends MaterialHeader {

    public ColorfulRefreshHeader(Context context) {
        super(context);
    }

    /** The colours the spinner cycles through. */
    public void setAccentColors(int... colors) {
        setColorSchemeColors(colors);
    }
}
