package com.lanrolia.dried.entity;

/**
 * One entry of the web app grid: a titled icon that opens url in a web screen tinted with color.
 */
public class WebAppEntity {

    public String title;
    /**
     * Drawable resource shown above the title.
     */
    public int icon;
    public String url;
    public int color;
}
