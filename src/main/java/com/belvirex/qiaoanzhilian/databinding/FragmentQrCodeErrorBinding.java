/*
 * Declares the binding for the QR-code error screen: public references to its views, including a
 * nested title-bar binding, plus the two bindable variables, a toolbar model and a QR add-device
 * view model. The static inflate and bind methods create an instance from the
 * fragment_qr_code_error layout through DataBindingUtil, and the concrete subclass is what comes
 * back. The setters are abstract, so the subclass can register observers and schedule a rebind.
 * Callers inflate or bind first, then set the variables, and the views refresh on the next binding
 * pass.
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
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;

public abstract class FragmentQrCodeErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView getQrCodeFail;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TitleIncludeNewBinding include3;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final ConstraintLayout root;

  /**
   * This is read by getToolBar but written only through the subclass setter, which also marks it
   * dirty; assigning the field directly would skip the rebind.
   */
  @Bindable
  protected ToolbarViewModel mToolBar;

  @Bindable
  protected AddByQrCodeViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for this binding. The
   * view arguments arrive already resolved from the inflated tree.
   */
  protected FragmentQrCodeErrorBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView getQrCodeFail, ImageView imageView,
      TitleIncludeNewBinding include3, TextView retryBtn, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.getQrCodeFail = getQrCodeFail;
    this.imageView = imageView;
    this.include3 = include3;
    // Registering the nested title binding as contained makes its rebind requests go through this
    // binding, so both refresh in one pass.
    setContainedBinding(this.include3);
    this.retryBtn = retryBtn;
    this.root = root;
  }

  public abstract void setToolBar(@Nullable ToolbarViewModel toolBar);

  @Nullable
  public ToolbarViewModel getToolBar() {
    return mToolBar;
  }

  public abstract void setViewModel(@Nullable AddByQrCodeViewModel viewModel);

  @Nullable
  public AddByQrCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentQrCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which may be null when no custom binding adapters
    // component is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQrCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return DataBindingUtil.<FragmentQrCodeErrorBinding>inflate(inflater, R.layout.fragment_qr_code_error, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrCodeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQrCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the root view gets no layout params from a container and is not
    // attached anywhere.
    return DataBindingUtil.<FragmentQrCodeErrorBinding>inflate(inflater, R.layout.fragment_qr_code_error, null, false, component);
  }

  public static FragmentQrCodeErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentQrCodeErrorBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds to a view tree that was already inflated from this same layout; the cast assumes the
    // base lookup resolved that layout's binding class.
    return (FragmentQrCodeErrorBinding)bind(component, view, R.layout.fragment_qr_code_error);
  }
}
