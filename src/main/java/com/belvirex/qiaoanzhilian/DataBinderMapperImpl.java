/*
 * Maps the app's six data-binding layouts to their binding classes. A layout resource id is first
 * turned into a local constant from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then
 * checks the root view's tag against "layout/<name>_0" before it builds the binding. getLayoutId
 * does the reverse lookup from tag to resource id, and convertBrIdToString names the BR variable
 * ids. collectDependencies adds the base-adapters mapper to the chain.
 */
package com.belvirex.qiaoanzhilian;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvirex.qiaoanzhilian.databinding.AddByQrCodeBindingImpl;
import com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeErrorBindingImpl;
import com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeNormalBindingImpl;
import com.belvirex.qiaoanzhilian.databinding.NextStepBindingImpl;
import com.belvirex.qiaoanzhilian.databinding.QrCodeBindingImpl;
import com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generated-style mapper of the app's data-binding layouts: picks the binding class of an
 * inflated layout by its root tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and the > 0
   * checks read 0 as a layout this mapper does not know.
   */
  private static final int LAYOUT_FRAGMENTADDBYQRCODE = 1;

  private static final int LAYOUT_FRAGMENTNEXTSTEP = 2;

  private static final int LAYOUT_FRAGMENTQRCODECLICKED = 3;

  private static final int LAYOUT_FRAGMENTQRCODEERROR = 4;

  private static final int LAYOUT_FRAGMENTQRCODENORMAL = 5;

  private static final int LAYOUT_TITLEINCLUDENEW = 6;

  /**
   * Capacity 6 matches the six entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvirex.qiaoanzhilian.R.layout.fragment_add_by_qr_code, LAYOUT_FRAGMENTADDBYQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvirex.qiaoanzhilian.R.layout.fragment_next_step, LAYOUT_FRAGMENTNEXTSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvirex.qiaoanzhilian.R.layout.fragment_qr_code_clicked, LAYOUT_FRAGMENTQRCODECLICKED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvirex.qiaoanzhilian.R.layout.fragment_qr_code_error, LAYOUT_FRAGMENTQRCODEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvirex.qiaoanzhilian.R.layout.fragment_qr_code_normal, LAYOUT_FRAGMENTQRCODENORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvirex.qiaoanzhilian.R.layout.title_include_new, LAYOUT_TITLEINCLUDENEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table yields 0, so the method skips the switch and returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root with no tag cannot be matched, so this throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADDBYQRCODE: {
          if ("layout/fragment_add_by_qr_code_0".equals(tag)) {
            return new AddByQrCodeBindingImpl(component, view);
          }
          // Any other tag, even one for the same layout with a different qualifier such as
          // "layout-land/fragment_add_by_qr_code_0", is rejected.
          throw new IllegalArgumentException("The tag for fragment_add_by_qr_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEXTSTEP: {
          if ("layout/fragment_next_step_0".equals(tag)) {
            return new NextStepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_next_step is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCODECLICKED: {
          if ("layout/fragment_qr_code_clicked_0".equals(tag)) {
            return new QrCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr_code_clicked is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCODEERROR: {
          if ("layout/fragment_qr_code_error_0".equals(tag)) {
            return new FragmentQrCodeErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr_code_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCODENORMAL: {
          if ("layout/fragment_qr_code_normal_0".equals(tag)) {
            return new FragmentQrCodeNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr_code_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEINCLUDENEW: {
          if ("layout/title_include_new_0".equals(tag)) {
            return new TitleIncludeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_include_new is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null. For a known layout the first root's tag must still exist,
    // but none of the six layouts is built here, so the result is always null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value that an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, 1 or 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Puts the data-binding base-adapters mapper into the dependency list, so its layouts and ids
    // can be looked up as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The ids follow BR: 0 is _all, 1 is toolBar and 2 is viewModel.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "toolBar");
      sKeys.put(2, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the same tag strings that getDataBinder checks. The values are the resource ids
     * used as keys in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/fragment_add_by_qr_code_0", com.belvirex.qiaoanzhilian.R.layout.fragment_add_by_qr_code);
      sKeys.put("layout/fragment_next_step_0", com.belvirex.qiaoanzhilian.R.layout.fragment_next_step);
      sKeys.put("layout/fragment_qr_code_clicked_0", com.belvirex.qiaoanzhilian.R.layout.fragment_qr_code_clicked);
      sKeys.put("layout/fragment_qr_code_error_0", com.belvirex.qiaoanzhilian.R.layout.fragment_qr_code_error);
      sKeys.put("layout/fragment_qr_code_normal_0", com.belvirex.qiaoanzhilian.R.layout.fragment_qr_code_normal);
      sKeys.put("layout/title_include_new_0", com.belvirex.qiaoanzhilian.R.layout.title_include_new);
    }
  }
}
