/*
 * Answers the maintenance requests of a stub server from the JSON held in a shared Store, with
 * register binding each request path to one handler. The alarm handlers share one path: alarms
 * picks the store's alarms of one kind for the asked station, or for all the user's stations, and
 * optionally narrows them to a device area or inverter; the list handlers then filter by device,
 * level or start time, cut a page and build each row with alarmJson. Alarm and message times are
 * not stored: each is worked out on every call as the current clock minus a seeded minute offset,
 * so the same alarm reports a later time on each request. The message box reads the store's
 * messages for the user. markMessages changes their isRead flag in place under the store lock, and
 * that change shows in the next unread count.
 */
package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintenance: the station list, alarms (device, over-limit, below-expectation, risk), repair
 * suggestions, the message box and the push alarm list.
 */
final class MaintainRoutes
{
    private final Store store;

    MaintainRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("getStationInfoListByUser", this::plantList);
        r.add("alarmNum", req -> alarmNum(req, "device"));
        r.add("ycLimitAlarmNum", req -> alarmNum(req, "limit"));
        r.add("alarmInfo", this::alarmInfo);
        r.add("ycLimitAlarmInfo", this::limitAlarmInfo);
        r.add("alarmRepairSuggestion", this::repairSuggestion);
        r.add("appAlarm/getAlarmCount", req -> alarmNum(req, "behind"));
        r.add("appAlarm/getAlarmInfo", this::inefficientAlarmInfo);
        r.add("push/getPushHistoryMsgByUser", this::messages);
        r.add("push/markMessage", this::markMessages);
        r.add("push/getAlarmList", this::pushAlarmList);
    }

    /**
     * PlantList: stationList [{stationId, stationName, stationCapacity, todayPower, ...}]; the capacity
     * in MW (the seed's kW / 1000), as the station list and the hub divide by it (kW / MW / 1000).
     */
    private Object plantList(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : store.stationsOf(r.user))
        {
            list.add(J.o("stationId", Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName"),
                    "stationCapacity", Plants.d(st, "installCapacity") / 1000, "todayPower", Plants.kpi(st, "dayPower"),
                    "stationType", Plants.i(st, "stationType"), "radiant", Plants.kpi(st, "radiant"),
                    "productPower", Plants.kpi(st, "totalPower"), "currentPower", Plants.kpi(st, "currentPower"),
                    "stationClass", Plants.i(st, "stationClass"), "longitude", Plants.d(st, "longitude"),
                    "latitude", Plants.d(st, "latitude")));
        }
        JsonObject server = store.obj("server");
        return J.ok(J.o("stationList", list, "version", r.user.str("version", server.get("version").getAsString()),
                "patchVersion", ""));
    }

    // ---------------------------------------------------------------- alarms

    /**
     * Alarms of one kind for the request's station (or all the user's stations), active first; of
     * the devices in areaId or of inverterId (with its combiner boxes) when one is asked.
     */
    private List<JsonObject> alarms(Req r, String kind)
    {
        String sId = r.s("stationId");
        if (sId.isEmpty())
        {
            sId = r.s("sid");
        }
        List<String> own = r.user.list("stations");
        List<JsonObject> out = new ArrayList<>();
        synchronized (store)
        {
            for (JsonElement e : store.arr("alarms"))
            {
                JsonObject a = e.getAsJsonObject();
                String st = Plants.s(a, "stationId");
                if (!kind.equals(Plants.s(a, "kind")))
                {
                    continue;
                }
                if ((sId.isEmpty() ? !own.contains(st) : !sId.equals(st))
                        || !inScope(a, r.s("areaId"), r.s("inverterId")))
                {
                    continue;
                }
                out.add(a);
            }
        }
        return out;
    }

    private boolean inScope(JsonObject a, String areaId, String inverterId)
    {
        if (areaId.isEmpty() && inverterId.isEmpty())
        {
            return true;
        }
        Plants.Device d = Plants.find(store, (long) Plants.d(a, "devId"));
        return d != null && (areaId.isEmpty() || areaId.equals(String.valueOf(d.areaId)))
                && (inverterId.isEmpty() || inverterId.equals(String.valueOf(d.id))
                || inverterId.equals(String.valueOf(d.inverterId)));
    }

    private static boolean active(JsonObject a)
    {
        return !a.has("resumedMinutesAgo");
    }

    private static long minutesAgo(JsonObject a, String key)
    {
        return System.currentTimeMillis() - (long) (Plants.d(a, key) * 60000);
    }

    /**
     * AlarmNumInfo: importantWarningNum, commonWarningNum, tipsWarningNum of the active alarms.
     * AlarmType 15 asks for the risk alarms instead of the device alarms.
     */
    private Object alarmNum(Req r, String kind)
    {
        if ("device".equals(kind) && "15".equals(r.s("AlarmType")))
        {
            kind = "risk";
        }
        int[] n = new int[4];
        for (JsonObject a : alarms(r, kind))
        {
            if (active(a))
            {
                int sev = Math.max(1, Math.min(3, Plants.i(a, "severityId")));
                n[sev]++;
            }
        }
        return J.ok(J.o("importantWarningNum", n[1], "commonWarningNum", n[2], "tipsWarningNum", n[3]));
    }

    /** Filters of the alarm list: devId, alarmLevel ("" = all), startTime; then the page. */
    private List<JsonObject> filtered(Req r, String kind)
    {
        String devId = r.s("devId");
        String level = r.s("alarmLevel");
        long start = r.l("startTime", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : alarms(r, kind))
        {
            if (!devId.isEmpty() && !devId.equals(Plants.s(a, "devId")))
            {
                continue;
            }
            if (!level.isEmpty() && !level.equals(Plants.s(a, "severityId")))
            {
                continue;
            }
            if (start > 0 && minutesAgo(a, "raisedMinutesAgo") < start)
            {
                continue;
            }
            out.add(a);
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize)
    {
        if (pageSize <= 0)
        {
            return all;
        }
        int from = Math.max(0, (Math.max(1, pageNo) - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private JsonObject alarmJson(JsonObject a)
    {
        JsonObject st = store.station(Plants.s(a, "stationId"));
        Plants.Device dev = Plants.find(store, (long) Plants.d(a, "devId"));
        JsonObject o = J.o("alarmId", Plants.i(a, "alarmId"), "causeCode", Plants.i(a, "causeCode"),
                "alarmName", Plants.s(a, "alarmName"), "severityId", Plants.i(a, "severityId"),
                "alarmDev", dev == null ? Plants.s(a, "devName") : dev.name, "devType", Plants.s(a, "devType"),
                "areaName", dev == null || dev.areaName == null ? "" : dev.areaName,
                "subMatrixName", dev == null || dev.subarrayName == null ? "" : dev.subarrayName,
                "checkStatus", Plants.i(a, "checkStatus"), "rasiedDate", minutesAgo(a, "raisedMinutesAgo"),
                "modelVersionId", Plants.i(a, "modelVersionId"), "stationId", Plants.s(a, "stationId"),
                "stationName", Plants.s(st, "stationName"));
        if (!active(a))
        {
            o.addProperty("resumeDate", minutesAgo(a, "resumedMinutesAgo"));
        }
        return o;
    }

    /** AlarmList: alarmNum, alarmList (device alarms, or risk alarms for AlarmType 15). */
    private Object alarmInfo(Req r)
    {
        String kind = "15".equals(r.s("AlarmType")) ? "risk" : "device";
        List<JsonObject> all = filtered(r, kind);
        JsonArray list = new JsonArray();
        for (JsonObject a : page(all, r.i("pageNumber", 1), r.i("pageSize", 0)))
        {
            list.add(alarmJson(a));
        }
        return J.ok(J.o("alarmNum", all.size(), "alarmList", list));
    }

    /** LimitAlarmList: the over-limit alarms with clearTime, causeReason and the signal values. */
    private Object limitAlarmInfo(Req r)
    {
        List<JsonObject> all = filtered(r, "limit");
        JsonArray list = new JsonArray();
        JsonObject first = null;
        for (JsonObject a : page(all, r.i("pageNumber", 1), r.i("pageSize", 0)))
        {
            JsonObject o = alarmJson(a);
            o.addProperty("causeReason", Plants.s(a, "alarmCause"));
            o.addProperty("belong_interval", Plants.s(a, "belongInterval"));
            if (!active(a))
            {
                o.addProperty("clearTime", minutesAgo(a, "resumedMinutesAgo"));
            }
            list.add(o);
            if (first == null)
            {
                first = a;
            }
        }
        return J.ok(J.o("alarmNum", all.size(), "alarmList", list,
                "realTime_value", Plants.s(first, "realTimeValue"), "up_target_value", Plants.s(first, "upTarget"),
                "lower_target_value", Plants.s(first, "lowerTarget"), "signal_name", Plants.s(first, "signalName"),
                "belong_interval", Plants.s(first, "belongInterval")));
    }

    /** RepairList: for each asked alarm, its cause and repair suggestion. */
    private Object repairSuggestion(Req r)
    {
        JsonArray out = new JsonArray();
        JsonElement asked = r.body.get("causeCodeList");
        if (asked != null && asked.isJsonArray())
        {
            for (JsonElement e : asked.getAsJsonArray())
            {
                JsonObject q = e.getAsJsonObject();
                JsonObject a = alarm(Plants.s(q, "alarmId"));
                if (a != null)
                {
                    out.add(J.o("causeCode", Plants.i(a, "causeCode"), "alarmCause", Plants.s(a, "alarmCause"),
                            "repairSuggestion", Plants.s(a, "repairSuggestion"),
                            "modelVersionId", Plants.i(a, "modelVersionId"), "alarmId", Plants.i(a, "alarmId")));
                }
            }
        }
        return J.ok(J.o("repairSuggestionList", out));
    }

    private JsonObject alarm(String id)
    {
        synchronized (store)
        {
            for (JsonElement e : store.arr("alarms"))
            {
                if (id.equals(Plants.s(e.getAsJsonObject(), "alarmId")))
                {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * InefficientAlarmList ("000" inside "data"): alarmList rows with the asked fieldNameList,
     * filtered by state (0 = unprocessed) and alarmLevel, paged by page/rp.
     */
    private Object inefficientAlarmInfo(Req r)
    {
        String[] fields = r.s("fieldNameList").split(",");
        String level = r.s("alarmLevel");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : alarms(r, "behind"))
        {
            if (!level.isEmpty() && !level.equals(Plants.s(a, "severityId")))
            {
                continue;
            }
            if (!r.s("state").isEmpty() && !r.s("state").equals(String.valueOf(Plants.i(a, "checkStatus"))))
            {
                continue;
            }
            all.add(a);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject a : page(all, r.i("page", 1), r.i("rp", 0)))
        {
            JsonObject full = alarmJson(a);
            JsonObject row = new JsonObject();
            for (String f : fields)
            {
                String v;
                switch (f.trim())
                {
                case "happenTime":
                    v = String.valueOf(full.get("rasiedDate").getAsLong());
                    break;
                case "alarmState":
                    v = String.valueOf(Plants.i(a, "checkStatus"));
                    break;
                case "devName":
                    v = full.get("alarmDev").getAsString();
                    break;
                case "causeId":
                    v = String.valueOf(Plants.i(a, "causeCode"));
                    break;
                case "devNote":
                    v = Plants.s(a, "devNote");
                    break;
                default:
                    v = full.has(f.trim()) ? full.get(f.trim()).getAsString() : Plants.s(a, f.trim());
                    break;
                }
                row.addProperty(f.trim(), v);
            }
            rows.add(row);
        }
        return J.o("success", true, "data", J.o("retCode", "000", "message", "success",
                "data", J.o("alarmList", rows, "total", all.size())));
    }

    /** AlarmMessageInfo: the alarm pushes of the group user's stations ("data" array). */
    private Object pushAlarmList(Req r)
    {
        JsonArray out = new JsonArray();
        List<String> own = r.user.list("stations");
        synchronized (store)
        {
            for (JsonElement e : store.arr("alarms"))
            {
                JsonObject a = e.getAsJsonObject();
                if (!own.contains(Plants.s(a, "stationId")))
                {
                    continue;
                }
                JsonObject st = store.station(Plants.s(a, "stationId"));
                Plants.Device dev = Plants.find(store, (long) Plants.d(a, "devId"));
                JsonObject row = J.o("sId", Plants.s(a, "stationId"), "alarmName", Plants.s(a, "alarmName"),
                        "devName", dev == null ? Plants.s(a, "devName") : dev.name,
                        "alarmState", String.valueOf(Plants.i(a, "checkStatus")),
                        "sName", Plants.s(st, "stationName"), "happenTime", minutesAgo(a, "raisedMinutesAgo"));
                // a time not yet set is left out: the reader shows nothing for it
                if (a.has("dealtMinutesAgo"))
                {
                    row.addProperty("dealTime", minutesAgo(a, "dealtMinutesAgo"));
                }
                if (!active(a))
                {
                    row.addProperty("resumeTime", minutesAgo(a, "resumedMinutesAgo"));
                }
                if (pushAlarmMatches(r, row))
                {
                    out.add(row);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : out)
        {
            rows.add(e.getAsJsonObject());
        }
        String field = r.s("sortFiled").isEmpty() ? "happenTime" : r.s("sortFiled");
        java.util.Comparator<JsonObject> order = "happenTime".equals(field)
                ? java.util.Comparator.comparingLong(o -> o.get(field).getAsLong())
                : java.util.Comparator.comparing(o -> Plants.s(o, field));
        rows.sort("ASC".equals(r.s("sort")) ? order : order.reversed());
        JsonArray pageRows = new JsonArray();
        for (JsonObject o : page(rows, r.i("pageNo", 1), r.i("pageSize", 20)))
        {
            pageRows.add(o);
        }
        return J.ok2(pageRows);
    }

    /**
     * The alarm filter of the group O&M alarm list: stations (sids, comma-separated), device and
     * alarm name (parts of), state (alarmStateQuery 1 unhandled = code 0, 2 handling = code 3,
     * 3 handled = codes 1, 2, 4; 0 or none = all) and raise time (startTime, endTime
     * "yyyy-MM-dd HH:mm:ss").
     */
    private static boolean pushAlarmMatches(Req r, JsonObject row)
    {
        String sids = r.s("sids");
        if (!sids.isEmpty() && !java.util.Arrays.asList(sids.split(",")).contains(Plants.s(row, "sId")))
        {
            return false;
        }
        if (!Plants.s(row, "devName").contains(r.s("devName"))
                || !Plants.s(row, "alarmName").contains(r.s("alarmName")))
        {
            return false;
        }
        String state = Plants.s(row, "alarmState");
        switch (r.s("alarmStateQuery"))
        {
        case "1":
            if (!"0".equals(state))
            {
                return false;
            }
            break;
        case "2":
            if (!"3".equals(state))
            {
                return false;
            }
            break;
        case "3":
            if (!"1".equals(state) && !"2".equals(state) && !"4".equals(state))
            {
                return false;
            }
            break;
        default:
            break;
        }
        long raised = row.get("happenTime").getAsLong();
        long from = pushAlarmTime(r.s("startTime"));
        long to = pushAlarmTime(r.s("endTime"));
        return (from == 0 || raised >= from) && (to == 0 || raised <= to);
    }

    private static long pushAlarmTime(String text)
    {
        try
        {
            return text.isEmpty() ? 0 : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        }
        catch (java.text.ParseException e)
        {
            return 0;
        }
    }

    // ---------------------------------------------------------------- message box

    private List<JsonObject> messagesOf(Req r)
    {
        String type = r.s("msgType");
        String isRead = r.s("isRead");
        List<JsonObject> out = new ArrayList<>();
        synchronized (store)
        {
            for (JsonElement e : store.arr("messages"))
            {
                JsonObject m = e.getAsJsonObject();
                if (!r.user.name.equals(Plants.s(m, "user")))
                {
                    continue;
                }
                if (!type.isEmpty() && !type.equals(Plants.s(m, "msgType")))
                {
                    continue;
                }
                if (("0".equals(isRead) || "1".equals(isRead)) && !isRead.equals(Plants.s(m, "isRead")))
                {
                    continue;
                }
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject messageJson(JsonObject m)
    {
        return J.o("id", Plants.s(m, "id"), "sid", Plants.s(m, "sid"), "msgType", Plants.s(m, "msgType"),
                "message", Plants.s(m, "message"), "user", Plants.s(m, "user"), "userId", Plants.s(m, "user"),
                "taskid", Plants.s(m, "taskid"),
                "time", String.valueOf(System.currentTimeMillis() - (long) (Plants.d(m, "minutesAgo") * 60000)),
                "isRead", Plants.i(m, "isRead"), "sendType", Plants.s(m, "sendType"),
                "status", Plants.s(m, "status"));
    }

    /**
     * The message box: NewMessageBoxBean (notReadNum, pagedResult{...objects}) for servers with the
     * new box, MessageBoxBean ("data" list) otherwise.
     */
    private Object messages(Req r)
    {
        List<JsonObject> all = messagesOf(r);
        int unread = 0;
        synchronized (store)
        {
            for (JsonElement e : store.arr("messages"))
            {
                JsonObject m = e.getAsJsonObject();
                if (r.user.name.equals(Plants.s(m, "user")) && Plants.i(m, "isRead") == 0)
                {
                    unread++;
                }
            }
        }
        int pageSize = r.i("pageSize", 20);
        int pageNo = r.i("page", r.i("pageNo", 1));
        JsonArray objects = new JsonArray();
        for (JsonObject m : page(all, pageNo, pageSize))
        {
            objects.add(messageJson(m));
        }
        int pageCount = pageSize <= 0 ? 1 : (all.size() + pageSize - 1) / pageSize;
        // MessageBoxBean reads the rows as the "data" array of "data"; NewMessageBoxBean, failing on
        // that array, falls back to the whole answer and reads notReadNum and pagedResult there.
        return J.ok(J.o("notReadNum", unread, "pagedResult", J.o("pageCount", pageCount, "pageNo", pageNo,
                "pageSize", pageSize, "total", all.size(), "objects", objects), "data", objects));
    }

    /** Marks the user's messages of msgType (all when empty) read. */
    private Object markMessages(Req r)
    {
        String type = r.s("msgType");
        String id = r.s("id");
        synchronized (store)
        {
            for (JsonElement e : store.arr("messages"))
            {
                JsonObject m = e.getAsJsonObject();
                if (r.user.name.equals(Plants.s(m, "user")) && (type.isEmpty() || type.equals(Plants.s(m, "msgType")))
                        && (id.isEmpty() || id.equals(Plants.s(m, "id"))))
                {
                    m.addProperty("isRead", 1);
                }
            }
        }
        return J.ok(J.o("data", new JsonArray()));
    }
}
