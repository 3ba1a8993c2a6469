package com.altania.wapp.stubserver;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Paths to handlers. Exact paths first, then prefix routes ("areaInfo" takes "areaInfo/12").
 * Every route but the open ones needs the token of a signed-in user (the "token" cookie, or a
 * "token" member of the body); without it the answer is HTTP 401 with retCode 401 (UNAUTHORIZED).
 * Handlers run one at a time.
 */
final class Router
{
    interface Handler
    {
        Object handle(Req req) throws Exception;
    }

    private static final class Route
    {
        final Handler handler;

        final boolean open;

        Route(Handler handler, boolean open)
        {
            this.handler = handler;
            this.open = open;
        }
    }

    private final Map<String, Route> exact = new HashMap<>();

    private final Map<String, Route> prefixes = new HashMap<>();

    /** A route that needs a signed-in user. */
    void add(String path, Handler h)
    {
        exact.put(path, new Route(h, false));
    }

    /** A route open without a token (the login itself, the server version). */
    void open(String path, Handler h)
    {
        exact.put(path, new Route(h, true));
    }

    /** A route for "prefix" and "prefix/anything"; Req.rest holds the part after "prefix/". */
    void prefix(String prefix, Handler h)
    {
        prefixes.put(prefix, new Route(h, false));
    }

    Reply dispatch(Req req, Store store) throws Exception
    {
        Route route = exact.get(req.path);
        if (route == null)
        {
            String best = null;
            for (String p : prefixes.keySet())
            {
                if ((req.path.equals(p) || req.path.startsWith(p + "/"))
                        && (best == null || p.length() > best.length()))
                {
                    best = p;
                }
            }
            if (best != null)
            {
                route = prefixes.get(best);
                req.rest = req.path.length() > best.length() ? req.path.substring(best.length() + 1) : "";
            }
        }
        if (route == null)
        {
            return Reply.json(404, J.fail(404, "no such endpoint: " + req.path));
        }
        req.token = req.cookies.get("token");
        req.user = store.userOfToken(req.token);
        if (req.user == null && req.body.has("token"))
        {
            Store.User u = store.userOfToken(req.s("token"));
            if (u != null)
            {
                req.user = u;
                req.token = req.s("token");
            }
        }
        if (!route.open && req.user == null)
        {
            return Reply.json(401, J.fail(401, "unauthorized"));
        }
        Object out;
        // One request at a time on the store: the seed's JSON trees are not thread-safe.
        synchronized (store)
        {
            out = route.handler.handle(req);
        }
        if (out instanceof Reply)
        {
            return (Reply) out;
        }
        return Reply.json(200, (JsonElement) out);
    }
}
