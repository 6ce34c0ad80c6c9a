package com.belvirex.biz_vas.callback;

/**
 * Screen of the cloud storage card page (card ticket exchange).
 */
public interface CloudCardView {
}
