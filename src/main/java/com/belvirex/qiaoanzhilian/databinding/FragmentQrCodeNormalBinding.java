/*
 * Declares the binding for the normal QR-code screen. It holds public references to the tips text
 * views, the QR image and scan image, the next-step button, a link-style text view and a nested
 * title-bar binding. It also holds two bindable variables, a toolbar model and a QR add-device
 * view model. The static inflate and bind methods produce an instance from the
 * fragment_qr_code_normal layout through DataBindingUtil, and the concrete subclass is what comes
 * back. The variable setters are abstract, so that subclass decides which views each variable
 * refreshes and when.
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

public abstract class FragmentQrCodeNormalBinding extends ViewDataBinding {
  @NonNull
  public final TextView alreadyHearCameraOnlineTips;

  @NonNull
  public final TitleIncludeNewBinding include2;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView nextStopBtn;

  @NonNull
  public final ImageView qrCodeScanImg;

  @NonNull
  public final TextView qrCodeTips;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView webOpenNoCorrectlyTv;

  /**
   * This can be read through getToolBar, but it changes only through the subclass setter, which
   * also schedules a rebind.
   */
  @Bindable
  protected ToolbarViewModel mToolBar;

  /**
   * This holds the view model shared with the error-screen binding type, so both layouts can be
   * driven by one model instance.
   */
  @Bindable
  protected AddByQrCodeViewModel mViewModel;

  /**
   * The view arguments come in a fixed order from the subclass, taken from the slots of the mapped
   * layout; _localFieldCount sizes the observer slots.
   */
  protected FragmentQrCodeNormalBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView alreadyHearCameraOnlineTips,
      TitleIncludeNewBinding include2, ImageView ivQrCode, TextView nextStopBtn,
      ImageView qrCodeScanImg, TextView qrCodeTips, ConstraintLayout rootLayout,
      TextView webOpenNoCorrectlyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alreadyHearCameraOnlineTips = alreadyHearCameraOnlineTips;
    this.include2 = include2;
    // Marking include2 as contained makes its rebind requests go through this binding, so the
    // title bar refreshes in the same pass.
    setContainedBinding(this.include2);
    this.ivQrCode = ivQrCode;
    this.nextStopBtn = nextStopBtn;
    this.qrCodeScanImg = qrCodeScanImg;
    this.qrCodeTips = qrCodeTips;
    this.rootLayout = rootLayout;
    this.webOpenNoCorrectlyTv = webOpenNoCorrectlyTv;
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
  public static FragmentQrCodeNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null if the app never set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQrCodeNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false, root supplies only layout params; with true, the new tree is added
    // to it.
    return DataBindingUtil.<FragmentQrCodeNormalBinding>inflate(inflater, R.layout.fragment_qr_code_normal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrCodeNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQrCodeNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The new tree has no parent, so its root view receives no container layout params until it is
    // added somewhere.
    return DataBindingUtil.<FragmentQrCodeNormalBinding>inflate(inflater, R.layout.fragment_qr_code_normal, null, false, component);
  }

  public static FragmentQrCodeNormalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentQrCodeNormalBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must come from fragment_qr_code_normal; the cast relies on the base lookup
    // returning this layout's binding class.
    return (FragmentQrCodeNormalBinding)bind(component, view, R.layout.fragment_qr_code_normal);
  }
}
