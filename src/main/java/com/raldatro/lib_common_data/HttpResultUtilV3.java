package com.raldatro.lib_common_data;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** The text to show for a failed v3 reply: the server's message, or its error code when it sent none. */
public class HttpResultUtilV3 {

    static final String NO_REPLY = "No reply from the server";

    public static String requestSuccessShow(NewBaseHeader header) {
        if (header == null) {
            return NO_REPLY;
        }
        return errorText(header.getError_code(), header.getError_msg());
    }

    static String errorText(String code, String message) {
        if (message != null && !message.isEmpty()) {
            return message;
        }
        return "Request failed (" + code + ")";
    }
}
