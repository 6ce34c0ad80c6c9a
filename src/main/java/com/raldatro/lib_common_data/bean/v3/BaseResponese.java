package com.raldatro.lib_common_data.bean.v3;

import java.io.Serializable;

/** An empty reply body. */
public class BaseResponese implements Serializable {
}
