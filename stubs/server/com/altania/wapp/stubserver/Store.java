package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The seed data (seed.json on the class path) and everything the app changes: sessions, passwords,
 * defects, tickets, patrol results, uploads. One lock (the store itself) guards it all.
 */
final class Store
{
    /** A seed user; password and failed tries change at run time. */
    static final class User
    {
        final String name;

        String password;

        final JsonObject seed;

        int failedTries;

        User(JsonObject seed)
        {
            this.seed = seed;
            this.name = seed.get("userName").getAsString();
            this.password = seed.get("password").getAsString();
        }

        String str(String key, String def)
        {
            JsonElement e = seed.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        int num(String key, int def)
        {
            JsonElement e = seed.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        }

        List<String> list(String key)
        {
            List<String> out = new ArrayList<>();
            JsonElement e = seed.get(key);
            if (e != null && e.isJsonArray())
            {
                for (JsonElement x : e.getAsJsonArray())
                {
                    out.add(x.getAsString());
                }
            }
            return out;
        }
    }

    final WappStubServer server;

    final JsonObject seed;

    private final Map<String, User> users = new LinkedHashMap<>();

    private final Map<String, String> sessions = new HashMap<>();

    private final Map<String, JsonObject> stations = new LinkedHashMap<>();

    /** Files the app uploaded, by id (defect pictures, ticket attachments, patrol pictures, logs). */
    final Map<String, Upload> uploads = new LinkedHashMap<>();

    private long nextId = 100000;

    static final class Upload
    {
        String id;

        String fileName;

        String businessId;

        String kind;

        byte[] data;

        String info;

        long time;
    }

    private Store(WappStubServer server, JsonObject seed)
    {
        this.server = server;
        this.seed = seed;
        for (JsonElement u : seed.getAsJsonArray("users"))
        {
            User user = new User(u.getAsJsonObject());
            users.put(user.name, user);
        }
        for (JsonElement s : seed.getAsJsonArray("stations"))
        {
            JsonObject st = s.getAsJsonObject();
            stations.put(st.get("sId").getAsString(), st);
        }
    }

    static Store load(WappStubServer server) throws IOException
    {
        try (InputStream in = Store.class.getResourceAsStream("seed.json"))
        {
            if (in == null)
            {
                throw new IOException("seed.json not on the class path next to " + Store.class.getName());
            }
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            return new Store(server, seed);
        }
    }

    /** "http://127.0.0.1:port/", the base of every URL the stand-in hands out. */
    String baseUrl()
    {
        return "http://" + server.hostPort() + "/";
    }

    synchronized User user(String name)
    {
        return name == null ? null : users.get(name);
    }

    synchronized List<User> users()
    {
        return new ArrayList<>(users.values());
    }

    synchronized String newSession(User u)
    {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.name);
        return token;
    }

    synchronized void endSession(String token)
    {
        if (token != null)
        {
            sessions.remove(token);
        }
    }

    synchronized User userOfToken(String token)
    {
        if (token == null)
        {
            return null;
        }
        String name = sessions.get(token);
        return name == null ? null : users.get(name);
    }

    synchronized String newId()
    {
        return String.valueOf(++nextId);
    }

    synchronized JsonObject station(String sId)
    {
        return sId == null ? null : stations.get(sId);
    }

    synchronized List<JsonObject> allStations()
    {
        return new ArrayList<>(stations.values());
    }

    /** The user's stations, in seed order. */
    synchronized List<JsonObject> stationsOf(User u)
    {
        List<JsonObject> out = new ArrayList<>();
        if (u == null)
        {
            return out;
        }
        for (String id : u.list("stations"))
        {
            JsonObject st = stations.get(id);
            if (st != null)
            {
                out.add(st);
            }
        }
        return out;
    }

    /** The station named by the request (sId, stationId, sid), else the user's first one. */
    synchronized JsonObject stationOf(Req r)
    {
        for (String k : new String[] {"sId", "stationId", "sid", "stationid", "stationCode"})
        {
            String id = r.s(k);
            if (!id.isEmpty() && stations.containsKey(id))
            {
                return stations.get(id);
            }
        }
        List<JsonObject> own = stationsOf(r.user);
        return own.isEmpty() ? null : own.get(0);
    }

    /** A seed array (e.g. "alarms"); the same live array, so changes stay. */
    synchronized JsonArray arr(String key)
    {
        JsonArray a = seed.getAsJsonArray(key);
        if (a == null)
        {
            a = new JsonArray();
            seed.add(key, a);
        }
        return a;
    }

    /** A seed object (e.g. "group"); the same live object. */
    synchronized JsonObject obj(String key)
    {
        JsonObject o = seed.getAsJsonObject(key);
        if (o == null)
        {
            o = new JsonObject();
            seed.add(key, o);
        }
        return o;
    }

    synchronized Upload keep(String kind, String businessId, Req.Part part, String info)
    {
        Upload up = new Upload();
        up.id = newId();
        up.kind = kind;
        up.businessId = businessId;
        up.fileName = part == null || part.fileName == null ? up.id : part.fileName;
        up.data = part == null ? new byte[0] : part.data;
        up.info = info;
        up.time = System.currentTimeMillis();
        uploads.put(up.id, up);
        return up;
    }

    synchronized List<Upload> uploadsOf(String kind, String businessId)
    {
        List<Upload> out = new ArrayList<>();
        for (Upload u : uploads.values())
        {
            if (u.kind.equals(kind) && (businessId == null || businessId.equals(u.businessId)))
            {
                out.add(u);
            }
        }
        return out;
    }
}
