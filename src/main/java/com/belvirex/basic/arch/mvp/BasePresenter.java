package com.belvirex.basic.arch.mvp;

/**
 * Base of the presenters of the MVP screens.
 *
 * @param <V> the view the presenter drives
 */
public abstract class BasePresenter<V> {
}
