package com.belvirex.basic.arch.mvp;

import com.belvirex.basic.arch.BaseActivity;

/**
 * Base of the MVP screens: a BaseActivity working with a presenter of type P.
 *
 * @param <P> the presenter type a screen works with
 */
public abstract class MVPBaseActivity<P> extends BaseActivity<P> {
}
