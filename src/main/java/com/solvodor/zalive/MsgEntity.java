/*
 * Defines the keep-alive protocol's messages and their binary encoding. A Message holds a type
 * code, a uid, a request kind and an optional Resp; a Resp holds a success flag, the heart-server
 * address from the master (Master2Cli) and the device state from the heart server (Heart2Cli).
 * toByteArray writes the fields through a DataOutputStream (big-endian ints) in the order type,
 * uid length, uid bytes, request kind, response flag, then the response fields. parseFrom reads
 * them back in that same order, so any change to one method must be made in the other.
 */
package com.solvodor.zalive;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Messages of the keep-alive protocol, in a simple binary form: int msgType, int uid length +
 * UTF-8 uid, then a boolean "has response" followed by the response (boolean ret, int heart ip,
 * int heart port, int device state).
 */
public class MsgEntity {

    /**
     * Type codes for the four message directions, written as the first int of every encoded
     * message.
     */
    public static final int MSG_REQ_CLI_TO_MASTER = 8193;
    public static final int MSG_RESP_MASTER_TO_CLI = 8194;
    public static final int MSG_REQ_CLI_TO_HEART = 8195;
    public static final int MSG_RESP_HEART_TO_CLI = 8196;

    /** Request kinds sent to the heart server. */
    public static final int REQ_WAKEUP = 1;
    public static final int REQ_QUERY = 2;

    /** Device states the heart server reports. */
    public enum DevState {
        dev_offline,
        dev_run_time,
        dev_sleep_time,
        dev_crisis_status;

        /**
         * Maps an int read from the wire back to a state by ordinal; any number outside 0 to 3,
         * such as -1 or 4, yields dev_offline instead of throwing.
         */
        public static DevState valueOf(int number) {
            DevState[] values = values();
            return number >= 0 && number < values.length ? values[number] : dev_offline;
        }
    }

    /** Reply of the master server: where the device's heart server is. */
    public static class Master2Cli {
        private int mHeartIp;
        private int mHeartPort;

        public Master2Cli(int heartIp, int heartPort) {
            mHeartIp = heartIp;
            mHeartPort = heartPort;
        }

        public int getHeartIp() {
            return mHeartIp;
        }

        public int getHeartPort() {
            return mHeartPort;
        }
    }

    /** Reply of the heart server: the device's state. */
    public static class Heart2Cli {
        private DevState mState;

        public Heart2Cli(DevState state) {
            mState = state;
        }

        public DevState getState() {
            return mState;
        }
    }

    /** Response part of a message. */
    public static class Resp {
        private boolean mRet;
        private Master2Cli mMaster2Cli;
        private Heart2Cli mHeart2Cli;

        public Resp(boolean ret, Master2Cli master2Cli, Heart2Cli heart2Cli) {
            mRet = ret;
            mMaster2Cli = master2Cli;
            mHeart2Cli = heart2Cli;
        }

        public boolean getRet() {
            return mRet;
        }

        public Master2Cli getMaster2Cli() {
            return mMaster2Cli;
        }

        public Heart2Cli getHeart2Cli() {
            return mHeart2Cli;
        }
    }

    /** One protocol message: a request (type, uid, request kind) or a response. */
    public static class Message {
        private int mMsgType;
        private String mUid;
        private int mReqType;
        private Resp mResp;

        public Message(int msgType, String uid, int reqType, Resp resp) {
            mMsgType = msgType;
            // A null uid is stored as the empty string, so toByteArray can encode it without a
            // null check; it goes out with length 0.
            mUid = uid == null ? "" : uid;
            mReqType = reqType;
            mResp = resp;
        }

        public int getMsgType() {
            return mMsgType;
        }

        public String getUid() {
            return mUid;
        }

        public int getReqType() {
            return mReqType;
        }

        public Resp getResp() {
            return mResp;
        }

        /**
         * A request with uid "ab" and no response encodes to 4 + 4 + 2 + 4 + 1 = 15 bytes; a
         * response adds 1 + 4 + 4 + 4 = 13 more.
         */
        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeInt(mMsgType);
                byte[] uid = mUid.getBytes("UTF-8");
                out.writeInt(uid.length);
                out.write(uid);
                out.writeInt(mReqType);
                // The presence flag must precede the response fields, because parseFrom reads it
                // to decide whether those fields follow.
                out.writeBoolean(mResp != null);
                if (mResp != null) {
                    Master2Cli master = mResp.getMaster2Cli();
                    Heart2Cli heart = mResp.getHeart2Cli();
                    out.writeBoolean(mResp.getRet());
                    // A missing Master2Cli is written as ip 0 and port 0, and a missing Heart2Cli
                    // as dev_offline, so the receiver cannot tell these cases apart from real
                    // values.
                    out.writeInt(master == null ? 0 : master.getHeartIp());
                    out.writeInt(master == null ? 0 : master.getHeartPort());
                    // The state travels as its ordinal, so the declaration order of DevState is
                    // part of the wire format.
                    out.writeInt(heart == null ? DevState.dev_offline.ordinal() : heart.getState().ordinal());
                }
            } catch (IOException e) {
                // Only UTF-8 lookup can throw here, and every JVM supports UTF-8; wrapping the
                // exception as unchecked spares callers a throws clause.
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        /**
         * Input that ends early makes DataInputStream throw EOFException, which callers receive as
         * the declared IOException.
         */
        public static Message parseFrom(byte[] data) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int msgType = in.readInt();
            int uidLength = in.readInt();
            // A negative length would make the array allocation throw NegativeArraySizeException,
            // and a length larger than the whole buffer can never be read. This check turns both
            // cases into an IOException before anything is allocated. A length within data.length
            // but past the bytes that remain still fails, with EOFException from readFully.
            if (uidLength < 0 || uidLength > data.length) {
                throw new IOException("bad uid length " + uidLength);
            }
            byte[] uid = new byte[uidLength];
            in.readFully(uid);
            int reqType = in.readInt();
            Resp resp = null;
            if (in.readBoolean()) {
                boolean ret = in.readBoolean();
                int heartIp = in.readInt();
                int heartPort = in.readInt();
                DevState state = DevState.valueOf(in.readInt());
                // Both parts are always built, so a parsed response never returns null from
                // getMaster2Cli or getHeart2Cli.
                resp = new Resp(ret, new Master2Cli(heartIp, heartPort), new Heart2Cli(state));
            }
            return new Message(msgType, new String(uid, "UTF-8"), reqType, resp);
        }
    }
}
