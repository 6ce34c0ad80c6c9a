package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** Reply to backing up cloud videos for good (only the envelope). */
public class BackupCsResponse extends NewBaseHeader {
}
