/*
 * Connects HomeGreetDialog to its layout. The constructor looks up the grid and the two buttons
 * under the dialog's window decor view, stores the grid in the dialog, and routes clicks from both
 * buttons to onViewClicked. unbind undoes all of this.
 */
package com.lanrolia.dried.widget.dialog.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lanrolia.dried.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeGreetDialog_ViewBinding implements Unbinder {
  public HomeGreetDialog target;

  public View greetAllView;

  public View greetCloseView;

  @UiThread
  public HomeGreetDialog_ViewBinding(HomeGreetDialog target) {
    // The dialog's decor view is the root searched for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeGreetDialog_ViewBinding(final HomeGreetDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or its view is of the wrong type; the string names the field in
    // that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_greet_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialog_greet_all, "method 'onViewClicked'");
    greetAllView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before passing a
    // click on to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_greet_close, "method 'onViewClicked'");
    greetCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeGreetDialog target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners stops the button views from keeping the dialog reachable through the
    // anonymous listeners.
    greetAllView.setOnClickListener(null);
    greetAllView = null;
    greetCloseView.setOnClickListener(null);
    greetCloseView = null;
  }
}
