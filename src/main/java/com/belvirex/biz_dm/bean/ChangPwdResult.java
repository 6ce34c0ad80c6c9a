package com.belvirex.biz_dm.bean;

/**
 * Camera's answer to a change of its HTTP password: result "success" and the new key.
 */
public class ChangPwdResult {
    private String result;
    private String key;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "ChangPwdResult{result='" + result + "'}";
    }
}
