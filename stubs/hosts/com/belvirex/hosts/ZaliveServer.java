// Stand-in for the keep-alive service of the sleeping (S1) cameras (belvirex.zalive.*; on the real service the
// master at port 8888 of the domestic / foreign host): a TCP server on 127.0.0.1 speaking the message format of
// MsgEntity. It is master and heart server at once: a master request (8193) is answered with 8194 and this
// server's own address as the heart server; a heart request (8195) wakes the camera up or reports its state
// (8196). The cameras are SimCamera's: a keep-alive uid is the camera's uid with its last 4 characters "115A".
package com.belvirex.hosts;

import com.solvodor.zalive.MsgEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZaliveServer {

    private final SimCamera mCameras;
    private final ServerSocket mSocket;
    /** Every request, as "wakeup <uid>" / "query <uid>" / "master <uid>". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ZaliveServer(SimCamera cameras) throws IOException {
        mCameras = cameras;
        mSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "zalive");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return mSocket.getLocalPort();
    }

    public void reset() {
        requests.clear();
    }

    private void serve() {
        while (!mSocket.isClosed()) {
            try {
                Socket client = mSocket.accept();
                Thread thread = new Thread(() -> talk(client), "zalive-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                System.out.println("[zalive] " + e);
            }
        }
    }

    /** One request, one reply, as the client sends and reads them. */
    private void talk(Socket socket) {
        try (Socket client = socket) {
            client.setSoTimeout(5000);
            InputStream in = client.getInputStream();
            byte[] buffer = new byte[1024];
            int length = in.read(buffer);
            if (length <= 0) {
                return;
            }
            byte[] request = new byte[length];
            System.arraycopy(buffer, 0, request, 0, length);
            OutputStream out = client.getOutputStream();
            // the reply goes out in two segments, as it may come over a network
            byte[] reply = answer(MsgEntity.Message.parseFrom(request)).toByteArray();
            out.write(reply, 0, reply.length / 2);
            out.flush();
            Thread.sleep(50);
            out.write(reply, reply.length / 2, reply.length - reply.length / 2);
            out.flush();
        } catch (IOException | InterruptedException e) {
            System.out.println("[zalive] " + e);
        }
    }

    private MsgEntity.Message answer(MsgEntity.Message request) {
        String uid = request.getUid();
        SimCamera.Cam cam = camera(uid);
        if (request.getMsgType() == MsgEntity.MSG_REQ_CLI_TO_MASTER) {
            requests.add("master " + uid);
            MsgEntity.Master2Cli heart = new MsgEntity.Master2Cli(0x7F000001, port());
            return reply(MsgEntity.MSG_RESP_MASTER_TO_CLI, uid, new MsgEntity.Resp(cam != null, heart, null));
        }
        boolean wakeup = request.getReqType() == MsgEntity.REQ_WAKEUP;
        requests.add((wakeup ? "wakeup " : "query ") + uid);
        boolean ok = cam != null && (!wakeup || cam.online);
        if (ok && wakeup) {
            cam.asleep = false;
        }
        MsgEntity.DevState state = cam == null || !cam.online ? MsgEntity.DevState.dev_offline
                : cam.asleep ? MsgEntity.DevState.dev_sleep_time : MsgEntity.DevState.dev_run_time;
        System.out.println("[zalive] " + (wakeup ? "wakeup " : "query ") + uid + " -> " + ok + " " + state);
        return reply(MsgEntity.MSG_RESP_HEART_TO_CLI, uid, new MsgEntity.Resp(ok, null, new MsgEntity.Heart2Cli(state)));
    }

    private static MsgEntity.Message reply(int type, String uid, MsgEntity.Resp resp) {
        return new MsgEntity.Message(type, uid, 0, resp);
    }

    /** The camera a keep-alive uid stands for. */
    private SimCamera.Cam camera(String keepAliveUid) {
        for (SimCamera.Cam cam : mCameras.cams.values()) {
            if (cam.uid.length() > 4 && keepAliveUid.equals(cam.uid.substring(0, cam.uid.length() - 4) + "115A")) {
                return cam;
            }
        }
        return null;
    }
}
