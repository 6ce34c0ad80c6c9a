/*
 * Declares the typed view fields and the two bindable variables for the fragment_qr_code_clicked
 * layout; setting the variables is left to subclasses. Each static factory goes through
 * DataBindingUtil with that one layout id and casts the result to QrCodeBinding. The overloads
 * without a component fill in DataBindingUtil's default component.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.show_qrcode.QrCodeViewModel;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;

public abstract class QrCodeBinding extends ViewDataBinding {
  @NonNull
  public final TitleIncludeNewBinding include2;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected QrCodeViewModel mViewModel;

  @Bindable
  protected ToolbarViewModel mToolBar;

  protected QrCodeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitleIncludeNewBinding include2, ImageView ivQrCode, ConstraintLayout rootLayout) {
    // The local field count is the number of observable slots a subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.include2 = include2;
    // Links the included title binding to this one as its container, so the two bindings are tied
    // together.
    setContainedBinding(this.include2);
    this.ivQrCode = ivQrCode;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable QrCodeViewModel viewModel);

  @Nullable
  public QrCodeViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setToolBar(@Nullable ToolbarViewModel toolBar);

  @Nullable
  public ToolbarViewModel getToolBar() {
    return mToolBar;
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout parameters and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast throws ClassCastException if the layout's binding is of some other class.
    return (QrCodeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_qr_code_clicked, root, attachToRoot, component);
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // This inflates with no parent and without attaching, so the caller must add the root view
    // itself.
    return (QrCodeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_qr_code_clicked, null, false, component);
  }

  public static QrCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static QrCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id lets the library check that the view was inflated from
    // fragment_qr_code_clicked before binding it.
    return (QrCodeBinding)bind(component, view, R.layout.fragment_qr_code_clicked);
  }
}
