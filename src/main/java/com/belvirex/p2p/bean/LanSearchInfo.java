package com.belvirex.p2p.bean;

/**
 * A camera found by the LAN search.
 */
public class LanSearchInfo {
    public String UID;
    public String IP;
    public int port;
}
