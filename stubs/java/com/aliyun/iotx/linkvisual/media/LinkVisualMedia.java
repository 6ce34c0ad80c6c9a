// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.LinkVisualMedia), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media;

/** The media SDK's global object; the stand-in needs no set-up. */
public class LinkVisualMedia {
}
