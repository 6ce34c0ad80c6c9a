package com.belvirex.biz_vas.cloud_storage.v2.constant;

/**
 * Status of a cloud storage package as the server reports it.
 */
public enum CloudStorageSetState {

    UNUSE("0"),
    USED("1"),
    EXPIRED("2"),
    USEDNOTACTIVE("3");

    private final String value;

    CloudStorageSetState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
