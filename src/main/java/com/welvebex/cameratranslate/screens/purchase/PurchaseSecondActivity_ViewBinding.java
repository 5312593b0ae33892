/*
 * Connects PurchaseSecondActivity's text view and two RippleView fields to its layout and routes
 * the two buttons' clicks to their handler methods. The constructor looks up each required view,
 * stores it in the activity and keeps its own references to the clickable views. unbind clears the
 * activity fields and detaches the listeners, and a second call throws.
 */
package com.welvebex.cameratranslate.screens.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andexert.library.RippleView;
import com.welvebex.cameratranslate.R;

public class PurchaseSecondActivity_ViewBinding implements Unbinder {
  private PurchaseSecondActivity target;

  private View btnContinueLimitedView;

  private View btnTrial3DaysView;

  @UiThread
  public PurchaseSecondActivity_ViewBinding(PurchaseSecondActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseSecondActivity_ViewBinding(final PurchaseSecondActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step; the text view gets no click listener, so no reference to it is
    // kept for unbind.
    target.txtContinueLimited = Utils.findRequiredViewAsType(source, R.id.txtContinueLimited, "field 'txtContinueLimited'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnContinueLimited, "field 'btnContinueLimited' and method 'btnContinueLimitedClicked'");
    target.btnContinueLimited = Utils.castView(view, R.id.btnContinueLimited, "field 'btnContinueLimited'", RippleView.class);
    btnContinueLimitedView = view;
    // Debounced clicks are forwarded to btnContinueLimitedClicked, which installs the
    // ripple-complete action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnContinueLimitedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTrial3Days, "field 'btnTrial3Days' and method 'btnTrial3DaysClicked'");
    target.btnTrial3Days = Utils.castView(view, R.id.btnTrial3Days, "field 'btnTrial3Days'", RippleView.class);
    btnTrial3DaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTrial3DaysClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseSecondActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContinueLimited = null;
    target.btnContinueLimited = null;
    target.btnTrial3Days = null;

    // Listeners are removed through the kept view references, since the activity fields were set
    // to null just above.
    btnContinueLimitedView.setOnClickListener(null);
    btnContinueLimitedView = null;
    btnTrial3DaysView.setOnClickListener(null);
    btnTrial3DaysView = null;
  }
}
