/*
 * Shows a PopupWindow below an anchor view with optional x and y offsets; the two-argument form
 * passes zero offsets.
 */
package com.lanrolia.dried.util;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    public static void showAsDropDown(PopupWindow popupWindow,View v ){
        showAsDropDown(popupWindow,v,0,0);
    }

    public static void showAsDropDown(PopupWindow popupWindow,View v ,int xOffset,int yOffset){
        // On API level 24 only, the popup is placed at absolute screen coordinates: the anchor's
        // left plus xOffset, and its bottom plus yOffset. For example, an anchor at (40, 300) with
        // a height of 50 and zero offsets gives (40, 350).
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            int[] location = new int[2];
            //获得v在屏幕中的x,y坐标
            v.getLocationOnScreen(location);
            //在v下方显示popupwin
            popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,
                    location[0] + xOffset, location[1] + v.getHeight() + yOffset);
        }
        else{
            popupWindow.showAsDropDown(v,xOffset,yOffset);
        }
    }
}
