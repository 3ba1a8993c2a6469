package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

/**
 * JSON building and the answer envelopes the app's parsers read.
 *
 * The parsers' preParse hands the "data" object to parseJson and, when that throws, the whole
 * answer. Parsers that read their fields straight from what they get take {@link #ok} (fields in
 * "data", with retCode there too); parsers that read a "data" member of what they get take
 * {@link #ok2} ("data" inside "data", with retCode and any extra members beside it).
 */
final class J
{
    private J()
    {
    }

    static JsonElement v(Object o)
    {
        if (o == null)
        {
            return JsonNull.INSTANCE;
        }
        if (o instanceof JsonElement)
        {
            return (JsonElement) o;
        }
        if (o instanceof Number)
        {
            return new JsonPrimitive((Number) o);
        }
        if (o instanceof Boolean)
        {
            return new JsonPrimitive((Boolean) o);
        }
        if (o instanceof double[])
        {
            JsonArray a = new JsonArray();
            for (double d : (double[]) o)
            {
                a.add(new JsonPrimitive(round(d)));
            }
            return a;
        }
        if (o instanceof Collection)
        {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) o)
            {
                a.add(v(x));
            }
            return a;
        }
        if (o instanceof Map)
        {
            JsonObject m = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
            {
                m.add(String.valueOf(e.getKey()), v(e.getValue()));
            }
            return m;
        }
        return new JsonPrimitive(String.valueOf(o));
    }

    /** Object from alternating keys and values. */
    static JsonObject o(Object... kv)
    {
        JsonObject obj = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
        {
            obj.add((String) kv[i], v(kv[i + 1]));
        }
        return obj;
    }

    static JsonArray a(Object... items)
    {
        JsonArray arr = new JsonArray();
        for (Object x : items)
        {
            arr.add(v(x));
        }
        return arr;
    }

    static double round(double d)
    {
        return Math.round(d * 1000.0) / 1000.0;
    }

    /** Copy of obj with the given members added or replaced. */
    static JsonObject with(JsonObject obj, Object... kv)
    {
        JsonObject c = obj.deepCopy();
        for (int i = 0; i + 1 < kv.length; i += 2)
        {
            c.add((String) kv[i], v(kv[i + 1]));
        }
        return c;
    }

    /** Success: the payload's fields in "data" (with retCode 0 and updataTime there too). */
    static JsonObject ok(JsonObject payload)
    {
        long now = System.currentTimeMillis();
        JsonObject data = payload == null ? new JsonObject() : payload.deepCopy();
        if (!data.has("retCode"))
        {
            data.addProperty("retCode", 0);
        }
        if (!data.has("updataTime"))
        {
            data.addProperty("updataTime", now);
        }
        return o("success", true, "retCode", 0, "message", "", "updataTime", now, "data", data);
    }

    /** Success: payload under "data" inside "data"; extra members (e.g. totalNum) beside it. */
    static JsonObject ok2(JsonElement payload, Object... extra)
    {
        long now = System.currentTimeMillis();
        JsonObject inner = o("retCode", 0, "updataTime", now, "data", payload);
        for (int i = 0; i + 1 < extra.length; i += 2)
        {
            inner.add((String) extra[i], v(extra[i + 1]));
        }
        return o("success", true, "retCode", 0, "message", "", "updataTime", now, "data", inner);
    }

    /** Success with a plain "data" array (the parsers that read the whole answer's "data" array). */
    static JsonObject okArr(JsonArray data, Object... extra)
    {
        JsonObject r = o("success", true, "retCode", 0, "message", "", "updataTime", System.currentTimeMillis(),
                "data", data);
        for (int i = 0; i + 1 < extra.length; i += 2)
        {
            r.add((String) extra[i], v(extra[i + 1]));
        }
        return r;
    }

    /** Success of the push and ticket answers, whose retCode is the string "000". */
    static JsonObject ok000(JsonObject payload)
    {
        JsonObject data = payload == null ? new JsonObject() : payload.deepCopy();
        data.addProperty("retCode", "000");
        if (!data.has("message"))
        {
            data.addProperty("message", "success");
        }
        return o("success", true, "data", data);
    }

    /**
     * Failure: retCode at the top and in "data", and "data.code" for the parsers that read the code
     * there when "success" is false.
     */
    static JsonObject fail(long code, String message)
    {
        return o("success", false, "retCode", code, "message", message,
                "data", o("code", code, "retCode", code, "message", message));
    }
}
