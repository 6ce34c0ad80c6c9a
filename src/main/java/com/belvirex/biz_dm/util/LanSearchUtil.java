package com.belvirex.biz_dm.util;

import com.belvirex.common.bean.base.SearchResult;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceOwnerResponse;

import java.util.List;

/**
 * LAN search helpers.
 */
public class LanSearchUtil {

    /** Marks each camera found as bound (isOwner 1, owner = owner's phone) or free (0) from the server's owner records. */
    public static void checkOwner(List<SearchResult> searchResults, List<QueryDeviceOwnerResponse.DeviceOwnerInfo> owners) {
        for (SearchResult result : searchResults) {
            for (QueryDeviceOwnerResponse.DeviceOwnerInfo owner : owners) {
                if (result.UID != null && result.UID.equals(owner.getDevice_id())) {
                    if ("true".equals(owner.getDevice_bound())) {
                        result.isOwner = 1;
                        result.owner = owner.getOwner_phone();
                    } else {
                        result.isOwner = 0;
                    }
                    break;
                }
            }
        }
    }
}
