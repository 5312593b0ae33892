/*
 * Abstract binding for the fragment_intro_viewpager layout that exposes its page indicator and
 * intro ViewPager as fields. The static inflate overloads build the view tree from that layout
 * through DataBindingUtil, and the bind overloads wrap an existing view. Every overload without a
 * component argument forwards DataBindingUtil's default component. The concrete views reach the
 * fields only through the protected constructor, which a subclass calls.
 */
package com.welvebex.cameratranslate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welvebex.cameratranslate.R;

import me.relex.circleindicator.CircleIndicator;

public abstract class FragmentIntroViewpagerBinding extends ViewDataBinding {
  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ViewPager viewPagerIntro;

  protected FragmentIntroViewpagerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CircleIndicator indicator, ViewPager viewPagerIntro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.viewPagerIntro = viewPagerIntro;
  }

  @NonNull
  public static FragmentIntroViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component. attachToRoot decides whether
    // the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIntroViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentIntroViewpagerBinding>inflate(inflater, R.layout.fragment_intro_viewpager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIntroViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIntroViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentIntroViewpagerBinding>inflate(inflater, R.layout.fragment_intro_viewpager, null, false, component);
  }

  public static FragmentIntroViewpagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentIntroViewpagerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells data binding which binding class to create for the view. The cast holds
    // only when the view came from fragment_intro_viewpager.
    return (FragmentIntroViewpagerBinding)bind(component, view, R.layout.fragment_intro_viewpager);
  }
}
