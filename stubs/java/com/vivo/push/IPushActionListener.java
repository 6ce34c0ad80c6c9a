// Stand-in for the vivo push SDK (com.vivo.push.IPushActionListener), which no Maven registry serves.
package com.vivo.push;

/** Result of a push switch or alias call: 0 = success, otherwise an error code. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
