package com.belvirex.common.bean.v3;

import java.io.Serializable;

/**
 * Body of the verify code check reply (only its error code is read).
 */
public class CheckVerifyCodeResponse implements Serializable {
}
