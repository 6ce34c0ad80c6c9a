package com.belvirex.qiaoanzhilian;

/**
 * Generated-style ids of the data-binding variables (sorted by name, 0 = all).
 */
public class BR {
  public static final int _all = 0;

  public static final int toolBar = 1;

  public static final int viewModel = 2;
}
