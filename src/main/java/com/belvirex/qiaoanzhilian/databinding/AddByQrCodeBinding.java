/*
 * Abstract data-binding base for the QR code add-device layout. It holds the root frame and the
 * two included layout bindings, stores the two bindable variables, and offers inflate and bind
 * factories. Every factory ends in DataBindingUtil or ViewDataBinding.bind with
 * fragment_add_by_qr_code, which builds the concrete subclass. The setters are left to that
 * subclass, which also pushes the variables into the included bindings.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;

/**
 * Base binding for fragment_add_by_qr_code: the QR code page (qrCodeLayout) and its failure page
 * (qrCodeErrorLayout), both fed the same toolBar and viewModel variables.
 */
public abstract class AddByQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addByQrCodeRoot;

  @NonNull
  public final FragmentQrCodeErrorBinding qrCodeErrorLayout;

  @NonNull
  public final FragmentQrCodeNormalBinding qrCodeLayout;

  /**
   * Read back by getToolBar and written by the subclass's setToolBar, which also marks the binding
   * dirty.
   */
  @Bindable
  protected ToolbarViewModel mToolBar;

  @Bindable
  protected AddByQrCodeViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks for change
   * notifications.
   */
  protected AddByQrCodeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addByQrCodeRoot, FragmentQrCodeErrorBinding qrCodeErrorLayout,
      FragmentQrCodeNormalBinding qrCodeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addByQrCodeRoot = addByQrCodeRoot;
    this.qrCodeErrorLayout = qrCodeErrorLayout;
    // Registering each include as a contained binding routes its rebind requests through this
    // binding.
    setContainedBinding(this.qrCodeErrorLayout);
    this.qrCodeLayout = qrCodeLayout;
    setContainedBinding(this.qrCodeLayout);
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
  public static AddByQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddByQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil picks the binding class from the layout id; the cast relies on that class
    // being AddByQrCodeBinding or a subclass.
    return (AddByQrCodeBinding)DataBindingUtil.<AddByQrCodeBinding>inflate(inflater, R.layout.fragment_add_by_qr_code, root, attachToRoot, component);
  }

  @NonNull
  public static AddByQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddByQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent and without attaching, so the caller adds the root view.
    return (AddByQrCodeBinding)DataBindingUtil.<AddByQrCodeBinding>inflate(inflater, R.layout.fragment_add_by_qr_code, null, false, component);
  }

  public static AddByQrCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AddByQrCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // bind wraps an already inflated view of this layout instead of inflating a new one.
    return (AddByQrCodeBinding)bind(component, view, R.layout.fragment_add_by_qr_code);
  }
}
