// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid.OnThirdLoginListener), which no registry serves.
package com.lenovo.lsf.lenovoid;

/** Told which third-party platform the user picked on the Lenovo ID login page. */
public interface OnThirdLoginListener {
    void chooseThridPlatform(String platform);
}
