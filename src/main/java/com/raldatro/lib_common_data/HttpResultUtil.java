package com.raldatro.lib_common_data;

import com.raldatro.lib_common_data.bean.BaseHeader;

/** The text to show for a reply with the older envelope (error_no). */
public class HttpResultUtil {

    /** successText when error_no is "0", else the server's message or its error number. */
    public static String requestSuccessShow(BaseHeader header, String successText) {
        if (header == null) {
            return HttpResultUtilV3.NO_REPLY;
        }
        if ("0".equals(header.getError_no())) {
            return successText;
        }
        return HttpResultUtilV3.errorText(header.getError_no(), header.getError_msg());
    }
}
