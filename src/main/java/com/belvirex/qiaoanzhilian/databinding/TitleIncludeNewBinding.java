/*
 * Declares the typed views of the title_include_new title bar: a function frame, a function text,
 * a return image, the bar container and the title text. It also holds the toolbar view model that
 * a subclass sets. The static factories inflate or bind that one layout through DataBindingUtil,
 * using the default component when none is given. Other bindings hold it as include2 and push
 * their own toolbar into it.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;

public abstract class TitleIncludeNewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout functionFl;

  @NonNull
  public final TextView functionTv;

  @NonNull
  public final ImageView returnBack;

  @NonNull
  public final RelativeLayout titleInclude;

  @NonNull
  public final TextView titleTv;

  @Bindable
  protected ToolbarViewModel mToolBar;

  protected TitleIncludeNewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout functionFl, TextView functionTv, ImageView returnBack,
      RelativeLayout titleInclude, TextView titleTv) {
    // Subclasses pass in views they have already mapped; this constructor only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.functionFl = functionFl;
    this.functionTv = functionTv;
    this.returnBack = returnBack;
    this.titleInclude = titleInclude;
    this.titleTv = titleTv;
  }

  /**
   * This is the setter that parent bindings call on each pass that sees a toolbar change.
   */
  public abstract void setToolBar(@Nullable ToolbarViewModel toolBar);

  @Nullable
  public ToolbarViewModel getToolBar() {
    return mToolBar;
  }

  @NonNull
  public static TitleIncludeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleIncludeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast throws if the layout's binding is of some other class.
    return (TitleIncludeNewBinding)DataBindingUtil.inflate(inflater, R.layout.title_include_new, root, attachToRoot, component);
  }

  @NonNull
  public static TitleIncludeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleIncludeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The view is inflated with no parent and not attached, so the caller adds it.
    return (TitleIncludeNewBinding)DataBindingUtil.inflate(inflater, R.layout.title_include_new, null, false, component);
  }

  public static TitleIncludeNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TitleIncludeNewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id is used to check that the view came from title_include_new.
    return (TitleIncludeNewBinding)bind(component, view, R.layout.title_include_new);
  }
}
