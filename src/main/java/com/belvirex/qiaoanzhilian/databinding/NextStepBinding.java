/*
 * Declares the binding type for the fragment_next_step layout. It holds final references to nine
 * views and the included title binding, plus two bindable models, a ToolbarViewModel and a
 * NextStepViewModel, whose setters a concrete subclass supplies. The static inflate and bind
 * methods create an instance or attach one to an existing view through DataBindingUtil, using the
 * default binding component when none is given. Callers set the models through the abstract
 * setters and read them back through the getters.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;

public abstract class NextStepBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView edPassword;

  @NonNull
  public final TextView edPasswordTips;

  @NonNull
  public final ImageView imageView;

  /**
   * Binding of the included title layout; the constructor registers it as a contained binding of
   * this one.
   */
  @NonNull
  public final TitleIncludeNewBinding include2;

  @NonNull
  public final TextView modifyPassword;

  /**
   * Typed only as View, so callers get visibility and layout control here but no widget-specific
   * methods.
   */
  @NonNull
  public final View networkErrorContainer;

  @NonNull
  public final TextView nextStopBtn;

  @NonNull
  public final TextView webGuardFirstTipsTv;

  @NonNull
  public final TextView webOpenNoCorrectlyTv;

  /**
   * Last toolbar model set. Subclasses assign it in setToolBar, and getToolBar returns it as is;
   * it is null until set.
   */
  @Bindable
  protected ToolbarViewModel mToolBar;

  /**
   * Last next-step view model set. Subclasses assign it in setViewModel, and getViewModel returns
   * it; it is null until set.
   */
  @Bindable
  protected NextStepViewModel mViewModel;

  protected NextStepBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentContainer, TextView edPassword, TextView edPasswordTips,
      ImageView imageView, TitleIncludeNewBinding include2, TextView modifyPassword,
      View networkErrorContainer, TextView nextStopBtn, TextView webGuardFirstTipsTv,
      TextView webOpenNoCorrectlyTv) {
    // _localFieldCount tells the base class how many observable slots the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.edPassword = edPassword;
    this.edPasswordTips = edPasswordTips;
    this.imageView = imageView;
    this.include2 = include2;
    // Marks include2 as contained in this binding, which ViewDataBinding uses to tie the included
    // binding to this one.
    setContainedBinding(this.include2);
    this.modifyPassword = modifyPassword;
    this.networkErrorContainer = networkErrorContainer;
    this.nextStopBtn = nextStopBtn;
    this.webGuardFirstTipsTv = webGuardFirstTipsTv;
    this.webOpenNoCorrectlyTv = webOpenNoCorrectlyTv;
  }

  public abstract void setToolBar(@Nullable ToolbarViewModel toolBar);

  @Nullable
  public ToolbarViewModel getToolBar() {
    return mToolBar;
  }

  public abstract void setViewModel(@Nullable NextStepViewModel viewModel);

  @Nullable
  public NextStepViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NextStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root and attachToRoot are passed through unchanged to
    // the inflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NextStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (NextStepBinding)DataBindingUtil.<NextStepBinding>inflate(inflater, R.layout.fragment_next_step, root, attachToRoot, component);
  }

  @NonNull
  public static NextStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the overload below passes null and false and the caller must
    // attach the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NextStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The cast holds because this binding type is the one declared for
    // R.layout.fragment_next_step.
    return (NextStepBinding)DataBindingUtil.<NextStepBinding>inflate(inflater, R.layout.fragment_next_step, null, false, component);
  }

  /**
   * Attaches to a view that was already inflated from fragment_next_step instead of inflating a
   * new one.
   */
  public static NextStepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NextStepBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Passes the layout id so the base class can build the binding for that layout from the
    // existing view.
    return (NextStepBinding)bind(component, view, R.layout.fragment_next_step);
  }
}
