package com.raldatro.lib_common_data.bean.ali;

import java.io.Serializable;

/** The function list a device reports; its presence alone is what callers check. */
public class FunctionListBean implements Serializable {
}
