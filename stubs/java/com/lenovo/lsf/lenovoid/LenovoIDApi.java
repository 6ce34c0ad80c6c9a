// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid.LenovoIDApi), which no registry serves. Lenovo's ID
// service (the account signed in on the phone and the service tokens it issues) is set by whoever runs the app
// (setService; the hosts do). Results come back on the main thread, as from the SDK's sign-in.
package com.lenovo.lsf.lenovoid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LenovoIDApi {

    /** Lenovo's ID service. */
    public interface Service {
        /** The Lenovo account signed in on the phone (null: none). */
        String account();

        /** A new service token (st) of the signed-in account for the realm. */
        String issueSt(String realmId);
    }

    /** Told the result of getStData: ret true with the st token, or false. */
    public interface OnAuthenListener {
        void onFinished(boolean ret, String data);
    }

    private static volatile Service sService;

    public static void setService(Service service) {
        sService = service;
    }

    /** Asks for a service token of the signed-in account; fails when none is signed in. */
    public static void getStData(Context context, final String realmId, final OnAuthenListener listener,
                                 boolean showLogin) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Service service = sService;
                String st = service == null || service.account() == null ? null : service.issueSt(realmId);
                listener.onFinished(st != null, st == null ? "" : st);
            }
        });
    }

    /** The signed-in account's name (null: none). */
    public static String getUserName(Context context) {
        Service service = sService;
        return service == null ? null : service.account();
    }
}
