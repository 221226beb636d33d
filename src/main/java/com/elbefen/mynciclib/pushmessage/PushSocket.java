/*
 * Keeps a line-based TCP push connection open for a client. createGetDataSocket connects, sends a
 * login line and accepts the connection only when the first reply starts with "+". readData then
 * blocks for lines, skipping lone "+" lines while recording when they arrived. sendHeartData
 * writes a NUL character on a background thread at most once per 50 seconds. All methods share the
 * socket and stream fields, and closePushSocket nulls them, so reading or sending a heartbeat
 * after a close needs another createGetDataSocket.
 */
package com.elbefen.mynciclib.pushmessage;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PushSocket {
    String TAG = "ican";
    String ipadd = "";
    public Socket getdatasc = null;
    public PrintWriter getdataouts = null;
    public BufferedReader getdatains = null;
    public long sendHeartToServerTime = 0;
    public long sendHeartTime = 0;
    public long getHeartTime = 0;
    int port;

    public PushSocket(String ip, int port) {
        this.ipadd = ip;
        this.port = port;
    }


    public void sendHeartData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Math.abs still fires if the clock moved backwards. Because connecting resets
                    // the time to 0, the first call after connecting sends at once. If the last
                    // send was at 1000 ms and the call comes at 40000 ms, the gap is 39000, so
                    // nothing is sent.
                    if (Math.abs(System.currentTimeMillis() - sendHeartToServerTime) > 50000) {
                        if (getdatasc == null || !getdatasc.isConnected() || getdatasc.isOutputShutdown()) {
                            return;
                        }
                        getdataouts.print("\0");
                        getdataouts.flush();
                        // PrintWriter swallows IOExceptions, so checkError is the only sign that
                        // the write failed; the connection is then torn down.
                        if (getdataouts.checkError()) {
                            closePushSocket("PushSocket sendHeartData");
                            return;
                        }
                        sendHeartToServerTime = System.currentTimeMillis();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * outtime is the connect timeout in milliseconds, and setSoTimeout(0) makes later reads block
     * without limit. Any reply not starting with "+", a null reply, or any exception ends in
     * closePushSocket and false.
     */
    public boolean createGetDataSocket(final String loginData, final int outtime) {
        try {
            sendHeartToServerTime = 0;
            this.sendHeartTime = 0;
            getdatasc = new Socket();
            InetSocketAddress remaddr = new InetSocketAddress(ipadd, port);
            getdatasc.setKeepAlive(true);
            getdatasc.setSoTimeout(0);
            getdatasc.connect(remaddr, outtime);
            Log.i("ElbefenLib", "心跳连接");
            getdataouts = new PrintWriter(getdatasc.getOutputStream());
            getdataouts.print(loginData + "\r\n");
            getdataouts.flush();
            getdatains = new BufferedReader(new InputStreamReader(getdatasc.getInputStream()));
            String res = getdatains.readLine();
            if (res.startsWith("+")) {
                return true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        closePushSocket("PushSocket createGetDataSocket");
        return false;
    }

    /**
     * Returns null at end of stream or on an exception, and "" for a blank line. Otherwise it
     * returns the next line that is not "+". Every non-empty line clears sendHeartTime.
     */
    public String readData() {
        try {
            while (true) {
                String mm = "";
                mm = getdatains.readLine();
                if (mm == null) {
                    Log.e("tag", "PushSocket read result=null");
                    return null;
                }
                Log.e("tag", "PushSocket read result=" + mm);
                if (mm.length() <= 0) {
                    return "";
                }
                sendHeartTime = 0;
                if (mm.equals("+")) {//接收到特殊符号直接忽略
                    getHeartTime = System.currentTimeMillis();
                    continue;
                }
                return mm;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void closePushSocket(final String log) {
        Log.e("ElbefenLib", "server closegetdataSocket log=" + log);
        try {
            // Each shutdown is guarded by the connection state, and failures are ignored, so the
            // stream and socket closes below still run.
            if (getdatasc != null && !getdatasc.isInputShutdown() && getdatasc.isConnected()) {
                getdatasc.shutdownInput();
            }
        } catch (Exception e) {
        }
        try {
            if (getdatasc != null && !getdatasc.isOutputShutdown() && getdatasc.isConnected()) {
                getdatasc.shutdownOutput();
            }
        } catch (Exception e) {
        }
        try {
            if (getdataouts != null) {
                getdataouts.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getdatains != null) {
                getdatains.close();
                getdatains = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getdatasc != null) {
                getdatasc.close();
                getdatasc = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The output field is only nulled here, and all three fields end up null so the other
        // methods' null checks see the connection as closed.
        getdataouts = null;
        getdatains = null;
        getdatasc = null;
    }
}
