/*
 * Wraps one identity id for an account on the NewBaseHeader envelope; identity_id stays null when
 * the reply lacks it, so check before use.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** The Aliyun identity behind an account. */
public class GetIdentityByAccountResponse extends NewBaseHeader {

    private String identity_id;

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }
}
