package com.lanrolia.dried.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.lanrolia.dried.R;

/**
 * Base of the app's own dialogs. The constructor already shows the subclass's layout
 * ({@link #getLayout()}) and binds its views (its {@code _ViewBinding}), so a subclass can use its
 * bound fields right after {@code super(context)}. Those fields must carry no initialiser, since
 * field initialisers run after this constructor.
 */
public abstract class LIkeMeDialog extends Dialog {

    public LIkeMeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle_Dark_Background);
        setContentView(getLayout());
        ButterKnife.bind(this);
    }

    /**
     * The dialog's layout resource.
     */
    public abstract int getLayout();
}
