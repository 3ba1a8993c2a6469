package com.altania.wapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: path (leading and doubled slashes removed), query, cookies, the JSON body (or the
 * multipart "info" part) and the multipart parts.
 */
final class Req
{
    final String method;

    /** Path without leading slash, "//" collapsed, e.g. "app/login", "areaInfo/12". */
    final String path;

    /** Part of the path after a prefix route, e.g. "12" for "areaInfo/12". */
    String rest = "";

    final Map<String, String> query = new HashMap<>();

    final Map<String, String> cookies = new HashMap<>();

    final String bodyText;

    /** JSON object of the body (or of the multipart "info" part); never null. */
    final JsonObject body;

    /** Multipart parts by name. */
    final Map<String, Part> parts = new LinkedHashMap<>();

    /** Signed-in user of the token cookie, set by the router. */
    Store.User user;

    String token;

    static final class Part
    {
        String fileName;

        byte[] data;

        String text()
        {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    Req(HttpExchange ex, byte[] raw)
    {
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath();
        while (p.contains("//"))
        {
            p = p.replace("//", "/");
        }
        while (p.startsWith("/"))
        {
            p = p.substring(1);
        }
        path = p;
        parseQuery(ex.getRequestURI().getRawQuery());
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null)
        {
            for (String h : cookieHeaders)
            {
                for (String kv : h.split(";"))
                {
                    int eq = kv.indexOf('=');
                    if (eq > 0)
                    {
                        cookies.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
                    }
                }
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonObject json = null;
        if (type != null && type.toLowerCase().startsWith("multipart/"))
        {
            parseMultipart(raw, type);
            Part info = parts.get("info");
            if (info != null)
            {
                json = parseObject(info.text());
            }
            text = "";
        }
        else
        {
            json = parseObject(text);
        }
        bodyText = text;
        body = json == null ? new JsonObject() : json;
    }

    private void parseQuery(String raw)
    {
        if (raw == null)
        {
            return;
        }
        for (String kv : raw.split("&"))
        {
            if (kv.isEmpty())
            {
                continue;
            }
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            query.put(decode(k), decode(v));
        }
    }

    private static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (Exception e)
        {
            return s;
        }
    }

    static JsonObject parseObject(String text)
    {
        if (text == null || text.trim().isEmpty())
        {
            return null;
        }
        try
        {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private void parseMultipart(byte[] raw, String type)
    {
        int b = type.indexOf("boundary=");
        if (b < 0)
        {
            return;
        }
        String boundary = type.substring(b + 9).trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\""))
        {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0)
        {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-')
            {
                break;
            }
            start += 2;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headerEnd < 0 || next < 0)
            {
                break;
            }
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(raw, headerEnd + 4, Math.max(0, dataEnd - headerEnd - 4));
            Part part = new Part();
            part.data = data.toByteArray();
            String name = attr(headers, "name");
            part.fileName = attr(headers, "filename");
            if (name != null)
            {
                parts.put(name, part);
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key)
    {
        String lower = headers;
        int i = lower.indexOf(" " + key + "=\"");
        if (i < 0)
        {
            i = lower.indexOf(";" + key + "=\"");
        }
        if (i < 0)
        {
            return null;
        }
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from)
    {
        outer:
        for (int i = from; i <= data.length - pat.length; i++)
        {
            for (int j = 0; j < pat.length; j++)
            {
                if (data[i + j] != pat[j])
                {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Body value as text ("" when absent), falling back to the query. */
    String s(String key)
    {
        JsonElement e = body.get(key);
        if (e != null && !e.isJsonNull())
        {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String q = query.get(key);
        return q == null ? "" : q;
    }

    long l(String key, long def)
    {
        try
        {
            return Long.parseLong(s(key).trim());
        }
        catch (NumberFormatException e)
        {
            try
            {
                return (long) Double.parseDouble(s(key).trim());
            }
            catch (NumberFormatException e2)
            {
                return def;
            }
        }
    }

    int i(String key, int def)
    {
        return (int) l(key, def);
    }
}
