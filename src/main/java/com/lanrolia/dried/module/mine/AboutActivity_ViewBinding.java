/*
 * Binds the four about-screen views to the AboutActivity fields by resource id and clears them on
 * unbind. The one-argument constructor searches the activity's decor view, so it needs the content
 * view to be set first. Unbind may run only once.
 */
package com.lanrolia.dried.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type, and
    // the message names the field.
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'mVersionTextView'", TextView.class);
    target.mVersionCodeTextView = Utils.findRequiredViewAsType(source, R.id.about_version_code, "field 'mVersionCodeTextView'", TextView.class);
    target.mVersionNameTextView = Utils.findRequiredViewAsType(source, R.id.about_version_name, "field 'mVersionNameTextView'", TextView.class);
    target.aboutImage = Utils.findRequiredViewAsType(source, R.id.about_image, "field 'aboutImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of repeating silently.
    this.target = null;

    target.mVersionTextView = null;
    target.mVersionCodeTextView = null;
    target.mVersionNameTextView = null;
    target.aboutImage = null;
  }
}
