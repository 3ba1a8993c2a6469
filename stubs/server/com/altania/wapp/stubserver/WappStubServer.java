package com.altania.wapp.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the app's plant-monitoring backend: serves on 127.0.0.1 the endpoints the app calls,
 * in the shapes its parsers read, from the seed file seed.json, and keeps what the app posts.
 */
public final class WappStubServer
{
    private final HttpServer http;

    private final ExecutorService pool;

    private final Store store;

    private final Router router = new Router();
    private final GroupRoutes groupRoutes;

    private WappStubServer(int port) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        store = Store.load(this);
        new AuthRoutes(store).register(router);
        new MaintainRoutes(store).register(router);
        new PlantRoutes(store).register(router);
        new DefectRoutes(store).register(router);
        new PatrolRoutes(store).register(router);
        new TicketRoutes(store).register(router);
        new XiexinTicketRoutes(store).register(router);
        new ScanRoutes(store).register(router);
        new OperationRoutes(store).register(router);
        groupRoutes = new GroupRoutes(store);
        groupRoutes.register(router);
        new BigScreenRoutes(store).register(router);
        new JytRoutes(store).register(router);
        new HouseholdRoutes(store).register(router);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free port.
     */
    public static WappStubServer start(int port) throws IOException
    {
        WappStubServer server = new WappStubServer(port);
        server.http.start();
        return server;
    }

    public int port()
    {
        return http.getAddress().getPort();
    }

    /**
     * "127.0.0.1:port", the address every base URL the stand-in hands out points at.
     */
    String hostPort()
    {
        return "127.0.0.1:" + port();
    }

    /**
     * What the stand-in keeps for a user under a key (e.g. "lastPosition"), as JSON text; null if nothing.
     */
    public String kept(String userName, String key)
    {
        synchronized (store)
        {
            Store.User u = store.user(userName);
            return u == null || u.seed.get(key) == null ? null : u.seed.get(key).toString();
        }
    }

    /**
     * Points the push answers at the brokers a test started on 127.0.0.1 (the seed names 1883 and 5222).
     */
    public void setPushPorts(int mqttPort, int xmppPort)
    {
        synchronized (store)
        {
            store.obj("push").getAsJsonObject("mqtt").addProperty("port", mqttPort);
            store.obj("push").getAsJsonObject("xmpp").addProperty("port", xmppPort);
        }
    }

    public void stop()
    {
        http.stop(0);
        groupRoutes.stop();
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException
    {
        Reply reply;
        try
        {
            byte[] body = readAll(ex.getRequestBody());
            Req req = new Req(ex, body);
            reply = router.dispatch(req, store);
        }
        catch (Exception e)
        {
            reply = Reply.json(500, J.fail(500, String.valueOf(e)));
        }
        for (String[] h : reply.headers)
        {
            ex.getResponseHeaders().add(h[0], h[1]);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        return in.readAllBytes();
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WappStubServer server = start(port);
        System.out.println("WappStubServer listening on http://" + server.hostPort() + "/");
    }
}
