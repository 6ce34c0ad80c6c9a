package com.solvodor.zalive;

import com.solvodor.zalive.MsgEntity.Message;

/**
 * Builds the requests the keep-alive client sends.
 */
public interface MsgInHandle {

    Message getReq2MasterAckInfo(String uid);

    Message getReq2HeartAckInfoWakeup(String uid);

    Message getReq2HeartAckInfoQuery(String uid);
}
