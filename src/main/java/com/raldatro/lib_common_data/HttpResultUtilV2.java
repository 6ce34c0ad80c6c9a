package com.raldatro.lib_common_data;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** The text to show for a v2 reply. */
public class HttpResultUtilV2 {

    /** successText when error_code is "0", else the server's message or its error code. */
    public static String requestSuccessShow(NewBaseHeader header, String successText) {
        if (header != null && "0".equals(header.getError_code())) {
            return successText;
        }
        return HttpResultUtilV3.requestSuccessShow(header);
    }
}
