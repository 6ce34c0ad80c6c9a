// Stand-in for Lenovo's ID service behind the Lenovo ID SDK stand-in (LenovoIDApi.Service): the Lenovo account
// signed in on the phone, the service tokens (st) it issues for it, and the token check the maker's server
// (lenovo_login) makes.
package com.belvirex.hosts;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LenovoId implements LenovoIDApi.Service {

    /** The Lenovo account signed in on the phone (null: none). */
    public volatile String account;
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();
    private int mNext;

    @Override
    public String account() {
        return account;
    }

    @Override
    public synchronized String issueSt(String realmId) {
        String st = "st-" + realmId + "-" + (++mNext);
        mTokens.put(st, account);
        return st;
    }

    /** The account a token was issued for (null: not issued here). */
    public String accountOf(String st) {
        return st == null ? null : mTokens.get(st);
    }

    void reset() {
        account = null;
        mTokens.clear();
    }
}
