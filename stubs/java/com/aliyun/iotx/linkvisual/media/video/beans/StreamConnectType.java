// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.beans;

/** How the stream reaches the phone: same network, through NAT traversal, or through a relay. */
public enum StreamConnectType {
    LOCAL,
    SRFLX,
    RELAY
}
