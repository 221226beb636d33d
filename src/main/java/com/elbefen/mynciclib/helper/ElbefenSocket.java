package com.elbefen.mynciclib.helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One request on a short TCP connection to the push server: a line out, a line back.
 */
public class ElbefenSocket {
    private String host;
    private int port;

    public ElbefenSocket(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Sends the command ended by "\r\n" and returns the first line of the answer ("+..." means
     * OK); "" when the connection fails, times out (timeout in ms for connect and read) or closes.
     */
    public String socketGetData(String line, int timeout) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
            PrintWriter out = new PrintWriter(socket.getOutputStream());
            out.print(line + "\r\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String res = in.readLine();
            return res == null ? "" : res;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }
}
