package com.belvirex.basic.arch.mvvm;

/**
 * A data-binding view model; it reports the user's actions to its navigator (the fragment).
 *
 * @param <N> the navigator type
 */
public interface IViewModel<N> {

    void setNavigator(N navigator);

    void initialize();
}
