// Stand-in for the Aliyun IoT API client (com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

/** Transport of an API request. */
public enum Scheme {
    HTTP,
    HTTPS
}
