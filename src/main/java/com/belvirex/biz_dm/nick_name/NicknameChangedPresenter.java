package com.belvirex.biz_dm.nick_name;

/**
 * Renames a device on the server.
 */
public interface NicknameChangedPresenter {
    void notifyNicknameChanged(String uid, String nickname, NicknameChangedPresenterImpl.NicknameChangedCallback callback);
}
