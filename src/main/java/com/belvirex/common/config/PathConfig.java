package com.belvirex.common.config;

import java.io.File;

/**
 * Where the app keeps its files: a folder named after the app under the storage root.
 */
public class PathConfig {

    public static String PATH_ROOT;

    public static void init(String appId, String sdCardRootPath) {
        PATH_ROOT = sdCardRootPath + File.separator + appId;
    }
}
