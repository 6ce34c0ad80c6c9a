package com.belvirex.common.bean.v2.pay;

import java.io.Serializable;

/**
 * Body of the value-added service opening reply (no fields are read).
 */
public class VasOpenRespone implements Serializable {
}
