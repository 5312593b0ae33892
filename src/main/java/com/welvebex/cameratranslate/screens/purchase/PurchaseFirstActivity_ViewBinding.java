/*
 * Connects PurchaseFirstActivity's three RippleView fields to the views in its layout and routes
 * their clicks to the matching handler methods. The constructor finds each required view by id,
 * casts it, stores it in the activity, keeps its own reference and installs a
 * DebouncingOnClickListener. unbind reverses this by clearing the activity fields and detaching
 * the listeners, and it may run only once.
 */
package com.welvebex.cameratranslate.screens.purchase;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andexert.library.RippleView;
import com.welvebex.cameratranslate.R;

public class PurchaseFirstActivity_ViewBinding implements Unbinder {
  private PurchaseFirstActivity target;

  private View btnCloseView;

  private View btnPayNowView;

  private View btnTrial3DaysView;

  @UiThread
  public PurchaseFirstActivity_ViewBinding(PurchaseFirstActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseFirstActivity_ViewBinding(final PurchaseFirstActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, so a layout without any
    // of the three buttons fails at bind time.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'btnCloseClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", RippleView.class);
    btnCloseView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // debounced, then forwards to btnCloseClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPayNow, "field 'btnPayNow' and method 'btnPayNowClicked'");
    target.btnPayNow = Utils.castView(view, R.id.btnPayNow, "field 'btnPayNow'", RippleView.class);
    btnPayNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPayNowClicked();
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
    PurchaseFirstActivity target = this.target;
    // A null target marks the binding as cleared, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.btnPayNow = null;
    target.btnTrial3Days = null;

    // The kept view references let the listeners be removed even though the activity fields were
    // already set to null.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnPayNowView.setOnClickListener(null);
    btnPayNowView = null;
    btnTrial3DaysView.setOnClickListener(null);
    btnTrial3DaysView = null;
  }
}
