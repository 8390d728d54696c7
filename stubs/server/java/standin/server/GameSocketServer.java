// Stand-in for the game's socket server that the SDK's HTSocketService connects to after login
// (the "socket_ip" of the login answer). Not the real server: a plain line-based JSON server on
// 127.0.0.1 that checks tokens through StandInServer and keeps what clients send in memory.
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import static standin.server.StandInServer.obj;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSocketServer {
    // the client parses each read chunk as one JSON text, so two messages to one client keep this gap
    private static final long SEND_GAP_MS = 150;

    private final BiPredicate<String, String> tokenCheck;
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, JSONObject> deviceData = new HashMap<>();
    private final Map<String, Integer> pings = new HashMap<>();
    private ServerSocket serverSocket;

    /**
     * @param tokenCheck (uid, token) -> whether the token is the uid's current one
     */
    public GameSocketServer(BiPredicate<String, String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    public synchronized void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket server = serverSocket;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(new Connection(client));
                            }
                        }, "standin-socket-client");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "standin-socket-accept");
        accept.setDaemon(true);
        accept.start();
        Thread keepAlive = new Thread(new Runnable() {
            @Override
            public void run() {
                // as a game server does: ping every client within HTSocketService's 30 s heartbeat
                while (!server.isClosed()) {
                    try {
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    List<Connection> all;
                    synchronized (GameSocketServer.this) {
                        all = new ArrayList<>(connections.values());
                    }
                    for (Connection c : all) {
                        c.send(obj("type", "ping"));
                    }
                }
            }
        }, "standin-socket-ping");
        keepAlive.setDaemon(true);
        keepAlive.start();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Connection c : connections.values()) {
            c.close();
        }
        connections.clear();
        notifyAll();
    }

    public synchronized int port() {
        return serverSocket.getLocalPort();
    }

    /** "127.0.0.1:port", as the login answer's socket_ip */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public synchronized boolean isConnected(String uid) {
        return connections.containsKey(uid);
    }

    /** Waits until uid has logged in on the socket with a valid token. */
    public synchronized boolean awaitConnected(String uid, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!connections.containsKey(uid) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return connections.containsKey(uid);
    }

    /** Waits until uid's device data ({"type":"data"}) arrived; null on timeout. */
    public synchronized JSONObject awaitData(String uid, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!deviceData.containsKey(uid) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return deviceData.get(uid);
    }

    /** Device data last sent by uid, or null. */
    public synchronized JSONObject deviceData(String uid) {
        return deviceData.get(uid);
    }

    /** How many {"type":"ping"} uid has sent. */
    public synchronized int pingsFrom(String uid) {
        Integer n = pings.get(uid);
        return n == null ? 0 : n;
    }

    /** Waits until uid has sent at least count pings. */
    public synchronized boolean awaitPings(String uid, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (pingsFrom(uid) < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return pingsFrom(uid) >= count;
    }

    public boolean sendPing(String uid) {
        return push(uid, obj("type", "ping"));
    }

    public boolean kick(String uid, String msg) {
        return push(uid, obj("type", "kick", "code", 1, "message", msg, "data", obj("uid", uid)));
    }

    public boolean notice(String uid, String title, String content) {
        return push(uid, obj("type", "notice", "data", obj("title", title, "content", content)));
    }

    public boolean pay(String uid, String orderId, String money) {
        return push(uid, obj("type", "pay", "code", 1, "data", obj("uid", uid, "money", money, "order_id", orderId)));
    }

    /** Sends to uid's connection; false when uid is not connected. */
    private boolean push(String uid, JSONObject json) {
        Connection c;
        synchronized (this) {
            c = connections.get(uid);
        }
        return c != null && c.send(json);
    }

    private void serve(Connection c) {
        String uid = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                JSONObject msg;
                try {
                    msg = new JSONObject(line);
                } catch (JSONException e) {
                    continue;
                }
                String type = msg.optString("type");
                if ("login".equals(type)) {
                    JSONObject data = msg.optJSONObject("data");
                    String u = data == null ? "" : data.optString("uid");
                    boolean ok = tokenCheck.test(u, data == null ? "" : data.optString("token"));
                    c.send(obj("type", "login", "code", ok ? 1 : 0));
                    if (!ok) {
                        break;
                    }
                    uid = u;
                    synchronized (this) {
                        // data of an earlier connection does not count for this one
                        deviceData.remove(uid);
                        Connection old = connections.put(uid, c);
                        if (old != null && old != c) {
                            old.close();
                        }
                        notifyAll();
                    }
                } else if (uid != null && "data".equals(type)) {
                    synchronized (this) {
                        JSONObject data = msg.optJSONObject("data");
                        deviceData.put(uid, data == null ? new JSONObject() : data);
                        notifyAll();
                    }
                } else if (uid != null && "ping".equals(type)) {
                    // the client's answer to our ping (or its own): counted, not answered, so no ping-pong
                    synchronized (this) {
                        pings.put(uid, pingsFrom(uid) + 1);
                        notifyAll();
                    }
                }
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            c.close();
            synchronized (this) {
                if (uid != null && connections.get(uid) == c) {
                    connections.remove(uid);
                }
                notifyAll();
            }
        }
    }

    private static class Connection {
        final Socket socket;
        private long lastSend;

        Connection(Socket socket) {
            this.socket = socket;
        }

        synchronized boolean send(JSONObject json) {
            try {
                long wait = lastSend + SEND_GAP_MS - System.currentTimeMillis();
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                OutputStream out = socket.getOutputStream();
                out.write((json.toString() + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                lastSend = System.currentTimeMillis();
                return true;
            } catch (IOException e) {
                return false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
