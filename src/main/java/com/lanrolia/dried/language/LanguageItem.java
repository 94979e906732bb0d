/*
 * Serializable value object for one row of the language list. It holds a numeric code, the label
 * to show, and whether it is the current choice.
 */
package com.lanrolia.dried.language;

import java.io.Serializable;

public class LanguageItem implements Serializable {

    /**
     * This ID is fixed so that serialized items stay readable as long as the fields do not change.
     */
    public static final long serialVersionUID = 3259134436687979739L;

    public int code;
    public String languageText;
    public boolean selected;

    public LanguageItem(int code, String text, boolean selected) {
        this.code = code;
        this.languageText = text;
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "LanguageItem{" +
                "code=" + code +
                ", languageText='" + languageText + '\'' +
                ", selected=" + selected +
                '}';
    }

    public LanguageItem() {
    }
}
