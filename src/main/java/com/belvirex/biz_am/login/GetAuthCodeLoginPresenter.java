package com.belvirex.biz_am.login;

/**
 * Signs the Aliyun IoT account in with an auth code issued by the maker's server.
 */
public interface GetAuthCodeLoginPresenter {

    void getAuthCodeAliLogin(String packageName);
}
