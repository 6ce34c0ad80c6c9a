package com.belvirex.p2p.exception;

/**
 * Thrown when a P2P call needs a current camera and none is set.
 */
public class CameraNullException extends Exception {
    public CameraNullException() {
        super("P2P camera is null");
    }
}
