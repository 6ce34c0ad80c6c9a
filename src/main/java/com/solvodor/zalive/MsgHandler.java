package com.solvodor.zalive;

import com.solvodor.zalive.MsgEntity.Message;

/**
 * Requests to the master server (where is the device's heart server) and to the heart server
 * (wake the device up, query its state).
 */
public class MsgHandler implements MsgInHandle {

    @Override
    public Message getReq2MasterAckInfo(String uid) {
        return new Message(MsgEntity.MSG_REQ_CLI_TO_MASTER, uid, 0, null);
    }

    @Override
    public Message getReq2HeartAckInfoWakeup(String uid) {
        return new Message(MsgEntity.MSG_REQ_CLI_TO_HEART, uid, MsgEntity.REQ_WAKEUP, null);
    }

    @Override
    public Message getReq2HeartAckInfoQuery(String uid) {
        return new Message(MsgEntity.MSG_REQ_CLI_TO_HEART, uid, MsgEntity.REQ_QUERY, null);
    }
}
