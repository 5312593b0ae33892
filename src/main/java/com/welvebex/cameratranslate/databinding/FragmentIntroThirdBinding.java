/*
 * Abstract binding for the fragment_intro_third layout that exposes its start button and banner
 * image as fields and offers static ways to get an instance. The inflate overloads build the view
 * tree from that layout through DataBindingUtil. The bind overloads wrap a view that already
 * exists. Overloads without a component argument pass DataBindingUtil's default one. A subclass
 * supplies the actual views through the protected constructor.
 */
package com.welvebex.cameratranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvebex.cameratranslate.R;

public abstract class FragmentIntroThirdBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnStart;

  @NonNull
  public final ImageView imgBanner;

  protected FragmentIntroThirdBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout btnStart, ImageView imgBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStart = btnStart;
    this.imgBanner = imgBanner;
  }

  @NonNull
  public static FragmentIntroThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIntroThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentIntroThirdBinding>inflate(inflater, R.layout.fragment_intro_third, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIntroThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIntroThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the inflated root is not attached to any container, so the caller must add
    // the returned root view itself.
    return DataBindingUtil.<FragmentIntroThirdBinding>inflate(inflater, R.layout.fragment_intro_third, null, false, component);
  }

  public static FragmentIntroThirdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentIntroThirdBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells data binding which binding class to create for the view. The cast holds
    // only when the view was inflated from fragment_intro_third.
    return (FragmentIntroThirdBinding)bind(component, view, R.layout.fragment_intro_third);
  }
}
