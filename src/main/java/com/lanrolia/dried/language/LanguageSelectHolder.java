/*
 * Holds the two views of one language row and copies a LanguageItem's label and selected flag into
 * the row's text view. A null item leaves the row unchanged.
 */
package com.lanrolia.dried.language;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.R;

public class LanguageSelectHolder extends RecyclerView.ViewHolder {

    public View root;
    public TextView languageText;

    public LanguageSelectHolder(View itemView) {
        super(itemView);
        root = itemView.findViewById(R.id.language_root);
        languageText = itemView.findViewById(R.id.language_text);
    }

    public void bind(LanguageItem item) {
        if (item == null) {
            return;
        }
        languageText.setText(item.languageText);
        // The selected flag goes to the text view rather than the root, so selection-state styling
        // takes effect only on the text.
        languageText.setSelected(item.selected);
    }

    public View getRoot() {
        return root;
    }
}
