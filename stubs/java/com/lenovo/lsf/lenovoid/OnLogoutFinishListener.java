// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid.OnLogoutFinishListener), which no registry serves.
package com.lenovo.lsf.lenovoid;

/** Told when the Lenovo ID account has been logged out. */
public interface OnLogoutFinishListener {
    void onLogoutFinish();
}
