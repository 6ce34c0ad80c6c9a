// Stand-in for the TUTK Kalay SDK's initialisation callback (com.tutk.utils.TK_Listener).
package com.tutk.utils;

public interface TK_Listener {
    void success();

    void failure(int errorCode);

    void doInBackground();
}
