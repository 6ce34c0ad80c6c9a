/*
 * Asks a master keep-alive server, picked from the device id's last character, where the device's
 * heart server is, then connects to that heart server to wake the device or to query its online
 * state. Each public operation runs in the same order: selectHostByUid sets the shared hostname
 * field, and getDevAliveInfoUid resolves that hostname, falling back to a fixed IP. It then
 * exchanges one protobuf Message with the master on PORT. The caller then opens a second socket to
 * the returned heart address. Because hostname is instance state, each lookup uses whichever host
 * the most recent selection wrote.
 */
package com.solvodor.zalive;

import com.solvodor.zalive.MsgEntity.DevState;
import com.solvodor.zalive.MsgEntity.Message;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

public class ZALIVESolvodorHandler {
    /** 国内域名 */
    private static final String			DOMESTIC_HOSTNAME	= System.getProperty("belvirex.zalive.domestic_host", "keepalive.domestic.example");
    /** 域名解析失败时使用的默认IP */
    private static final String			DOMESTIC_IP			= System.getProperty("belvirex.zalive.fallback_ip", "203.0.113.4");
    /** 国外域名 */
    private static final String			FOREIGN_HOSTNAME			= System.getProperty("belvirex.zalive.foreign_host", "alive.foreign.example");

    /** Port of the keep-alive service. */
    private static final int			PORT			= Integer.getInteger("belvirex.zalive.port", 8888);
    /**
     * Number of DNS lookups tried for the selected hostname before the fixed fallback address is
     * used.
     */
    private static final int			RESOLVE_HOST_COUNT	= 10;
    /**
     * Starts as the domestic host and is overwritten by selectHostByUid before every lookup, so
     * its value depends on the last id processed.
     */
    private String						hostname			= DOMESTIC_HOSTNAME;
    private Logger						logger				= Logger.getLogger("ZALIVESolvodorHandler");


    /**
     * Builds the protobuf request messages sent to the master and heart servers.
     */
    private MsgInHandle					msgHandler			= new MsgHandler();
    private int							resolveIndex;


    /**
     * 根据设备uuid，获取设备的心跳服务器信息
     * 
     * @param uid 设备的uuid
     * @return null - 失败，服务器信息 - 成功
     */
    private HeartAddress getDevAliveInfoUid(String uid) {
        // A null, blank or "null" id returns null before any DNS or socket work is done.
        if (isEmptyOrNull(uid))
            return null;

        String masterIp = DOMESTIC_IP;

        InetAddress listenHeartHostAdd = null;

        /* 用户手机的网络存在问题时，域名解析错误，使用默认IP */
        for (int attempt = 0; attempt < RESOLVE_HOST_COUNT; attempt++) {
            try {
                // It makes up to 10 attempts and stops at the first success.
                listenHeartHostAdd = InetAddress.getByName(this.hostname);
                break;
            }
            catch (UnknownHostException e) {
                // A failed lookup is printed and the loop retries at once, with no delay between
                // attempts.
                e.printStackTrace();
            }
        }
        // If all ten lookups threw, listenHeartHostAdd is still null and the configured fallback
        // IP is used instead.
        masterIp = listenHeartHostAdd != null ? listenHeartHostAdd.getHostAddress() : DOMESTIC_IP;


        Socket socket = null;
        OutputStream os = null;
        InputStream inputStream = null;
        HeartAddress heartAddress = null;

        try {
            // The 5000 ms read timeout bounds each blocking read, including the first-byte wait
            // inside readReply.
            socket = new Socket(masterIp, PORT);
            socket.setSoTimeout(5 * 1000);
            os = socket.getOutputStream();
            inputStream = socket.getInputStream();
            os.write(msgHandler.getReq2MasterAckInfo(uid).toByteArray());

            // readReply gathers bytes until the master closes the connection; a malformed reply
            // makes parseFrom throw, which lands in the IOException handler.
            Message mMessage = Message.parseFrom(readReply(inputStream));

            // Only a master-to-client response whose ret flag is true produces an address; any
            // other message type or a false ret leaves heartAddress null.
            if (MsgEntity.MSG_RESP_MASTER_TO_CLI == mMessage.getMsgType()) {
                if (mMessage.getResp().getRet()) {
                    logger.info("get heart ip success");
                    heartAddress = new HeartAddress();
                    heartAddress.setHeartPort(mMessage.getResp().getMaster2Cli().getHeartPort());
                    heartAddress.setHeartIp(mMessage.getResp().getMaster2Cli().getHeartIp());
                } else {
                    logger.info("get heart ip failed");
                }
            }

        }
        catch (IOException e) {
            // Connection, timeout and parse failures all end here, so the caller just sees a null
            // result.
            e.printStackTrace();
        }
        finally {
            // Each resource is closed in its own try block, so a failure closing one still lets
            // the others be closed.
            if (null != os) {
                try {
                    os.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (null != socket) {
                try {
                    socket.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return heartAddress;
    }


    /**
     * 唤醒设备，true - 成功，false - 失败
     * 
     * @param uid 设备的uid
     */
    public boolean ZALIVE_CLI_Wakeup(String uid) {
        logger.info("start wakeop dev");
        // An unusable id fails before any host is selected or contacted.
        if (isEmptyOrNull(uid)) {
            return false;
        }

        boolean wakeupResult = false;
        // This has to run before getDevAliveInfoUid, which resolves the hostname field that this
        // call sets.
        selectHostByUid(uid);
        HeartAddress heartAddress = getDevAliveInfoUid(uid);

        /* 没有获取到设备心跳服务器信息 */
        if (null == heartAddress) {
            logger.info("can not get dev heart server");
            return false;
        }

        Socket socket = null;
        OutputStream os = null;
        InputStream inputStream = null;
        try {
            // This second connection goes to the heart server returned by the master, not to the
            // master itself.
            socket = new Socket(heartAddress.getIpStr(), heartAddress.getHeartPort());
            socket.setSoTimeout(5 * 1000);
            os = socket.getOutputStream();
            inputStream = socket.getInputStream();

            /* 发送唤醒请求 */
            int count = 0;

            os.write(msgHandler.getReq2HeartAckInfoWakeup(uid).toByteArray());
            /* 读取响应信息 */
            long startTime = System.currentTimeMillis();
            // Busy-polls available() without sleeping until bytes arrive or 15000 ms (7500 * 2)
            // pass; the 5000 ms socket timeout does not govern available(), so this loop sets the
            // limit.
            while (count == 0) {
                if (System.currentTimeMillis() - startTime > 7500 * 2) {
                    logger.info(" read socket input stream count time out.");
                    break;
                }
                count = inputStream.available();
                logger.info("stream count : " + count);
            }
            // A zero count means the poll timed out; the finally block still closes the socket
            // before false is returned.
            if (count == 0) {
                logger.info("get socket input stream count, return fail");
                return wakeupResult;
            }


            byte[] bytes = new byte[count];

            inputStream.read(bytes);

            Message mMessage = Message.parseFrom(bytes);


            // The result is the response's ret flag only for a heart-to-client message; any other
            // type leaves it false.
            if (MsgEntity.MSG_RESP_HEART_TO_CLI == mMessage.getMsgType()) {
                wakeupResult = mMessage.getResp().getRet();
            }
        }
        catch (Exception e) {
            // Any failure, including a parse error, leaves wakeupResult false.
            e.printStackTrace();
        }
        finally {
            logger.info("release resource");

            if (null != os) {
                try {
                    os.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (null != socket) {
                try {
                    socket.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return wakeupResult;
    }

    /**
     * Runs is.read(bytes) on a pool thread and waits up to 15000 ms for it. The returned count is
     * discarded. Timeouts and failures are only logged, and in every case the task is cancelled
     * and the pool is shut down.
     */
    private void read(final InputStream is, final byte[] bytes) {
        ExecutorService executorService = Executors.newFixedThreadPool(2);
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return is.read(bytes);
            }
        };

        Future<Integer> future = executorService.submit(callable);
        try {
            future.get(7500 * 2, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException | TimeoutException | ExecutionException e) {
            logger.info("读取InputStream流超时");
            e.printStackTrace();
        }

        logger.info("读取成功，关闭线程池！");
        future.cancel(true);
        executorService.shutdown();
    }


    /**
     * 查询设备在线状态
     * 
     * @param uid 设备的uid
     * @return 设备的在线状态
     */
    public DevState ZALIVE_CLI_Query_Dev_online(String uid) {
        // Offline is the default and is what gets returned on a bad id, a failed master lookup or
        // any exception.
        DevState devState = DevState.dev_offline;
        if (isEmptyOrNull(uid)) {
            return devState;
        }

        selectHostByUid(uid);
        HeartAddress heartAddress = getDevAliveInfoUid(uid);

        /* 没有获取到设备心跳服务器信息 */
        if (null == heartAddress) {
            logger.info("can not get dev heart server");
            return devState;
        }

        Socket socket = null;
        OutputStream os = null;
        InputStream inputStream = null;
        try {
            socket = new Socket(heartAddress.getIpStr(), heartAddress.getHeartPort());
            socket.setSoTimeout(5 * 1000);
            os = socket.getOutputStream();
            inputStream = socket.getInputStream();
            /* 发送查询请求 */
            os.write(msgHandler.getReq2HeartAckInfoQuery(uid).toByteArray());

            /* 读取响应 */
            Message mMessage = Message.parseFrom(readReply(inputStream));
            // The state is taken from the heart-to-client payload only when ret is true; otherwise
            // the offline default stands.
            if (MsgEntity.MSG_RESP_HEART_TO_CLI == mMessage.getMsgType()) {
                if (mMessage.getResp().getRet()) {
                    devState = mMessage.getResp().getHeart2Cli().getState();
                }
                else {
                    logger.info("msg type error");
                }

            }

        }
        catch (Exception e) {
            // Connection, timeout and parse failures are printed, and the offline default is
            // returned.
            e.printStackTrace();
        }
        finally {
            if (null != os) {
                try {
                    os.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (null != socket) {
                try {
                    socket.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return devState;
    }


    /**
     * Blocks for the first byte of a reply, bounded by the socket read timeout. The server answers
     * once and closes, so the reply runs to the end of the stream, in however many segments.
     */
    private static byte[] readReply(InputStream inputStream) throws IOException {
        // Blocks for at most the socket's read timeout; a SocketTimeoutException propagates to the
        // caller's handler.
        int first = inputStream.read();
        if (first < 0) {
            throw new EOFException("connection closed before reply");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(first);
        byte[] buffer = new byte[1024];
        int count;
        // Each later read also waits under the socket timeout, so a server that stalls before
        // closing aborts the whole reply instead of returning a partial one.
        while ((count = inputStream.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    /**
     * 根据uuid选择主机
     * 
     * @param uuid 设备的uid
     */
    private void selectHostByUid(String uuid) {
        // For an unusable id the previously selected hostname is left unchanged.
        if (isEmptyOrNull(uuid)) {
            return;
        }

        // Character.hashCode returns the char's numeric value, and 65 to 90 are the uppercase
        // ASCII letters. For example, an id ending in 'K' (75) picks the domestic host, while one
        // ending in 'k' (107) or '7' (55) picks the foreign host.
        int lastLetterValue = Character.valueOf(uuid.charAt(uuid.length() - 1)).hashCode();
        if (lastLetterValue >= 65 && lastLetterValue <= 90) {
            hostname = DOMESTIC_HOSTNAME;
        }
        else {
            hostname = FOREIGN_HOSTNAME;
        }
    }


    /**
     * Returns true for null, for whitespace-only text and for the exact text "null" in any letter
     * case. The "null" comparison is made on the untrimmed string, so " null " counts as
     * non-empty.
     */
    private boolean isEmptyOrNull(String string) {
        return null == string ? true : string.trim().length() == 0 ? true
                : string.equals("") ? true : string.equalsIgnoreCase("null") ? true : false;
    }

}
