package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Patrols (appGis/*, PatrolMgrImpl and the new patrol screens): the patrol objects (one per
 * station of the user), tasks over them, check items, the report of an object (steps, items,
 * pictures), device results inside a task, and a device's patrol history.
 *
 * A task's object has annexResult 0 (open), 1 (done) or 2 (aborted); a task has taskStatus
 * 0 (running) or what updateTaskStatus sets.
 */
final class PatrolRoutes
{
    private final Store store;

    PatrolRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("appGis/listAnnexObject", this::objects);
        r.add("appGis/createAnnexTask", this::createTask);
        r.add("appGis/listAnnexCheckItems", this::checkItems);
        r.add("appGis/completeAnnexObj", this::complete);
        r.add("appGis/updateTaskStatus", this::updateStatus);
        r.add("appGis/getAnnexTaskReport", this::runningTask);
        r.add("appGis/getAnnexTaskRecord", this::record);
        r.add("appGis/annexDevlist", this::devList);
        r.add("appGis/upLoadDevResult", this::uploadDevResult);
        r.add("appGis/deleteDevResult", this::deleteDevResult);
        r.add("appQrCode/deviceAnnexHistorys", this::deviceHistory);
    }

    /**
     * A station's patrol object is the station itself: its annexObjId is the sId (the app saves a
     * draft's check items under the one and reads them back under the other).
     */
    static String objectId(JsonObject st)
    {
        return Plants.s(st, "sId");
    }

    /** The user's running task, or null. */
    private JsonObject running(Store.User u)
    {
        for (JsonElement e : store.arr("patrolTasks"))
        {
            JsonObject t = e.getAsJsonObject();
            if (u.name.equals(Plants.s(t, "taskPerformer")) && Plants.i(t, "taskStatus") == 0)
            {
                return t;
            }
        }
        return null;
    }

    private JsonObject task(String id)
    {
        for (JsonElement e : store.arr("patrolTasks"))
        {
            if (id.equals(Plants.s(e.getAsJsonObject(), "taskId")))
            {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject object(JsonObject task, String annexObjId)
    {
        if (task == null)
        {
            return null;
        }
        for (JsonElement e : task.getAsJsonArray("objects"))
        {
            if (annexObjId.equals(Plants.s(e.getAsJsonObject(), "annexObjId")))
            {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** PatrolObjList ("data" of "data"): annexObjList of the user's stations. */
    private Object objects(Req r)
    {
        JsonArray list = new JsonArray();
        synchronized (store)
        {
            JsonObject run = running(r.user);
            for (JsonObject st : store.stationsOf(r.user))
            {
                String id = objectId(st);
                long last = st.has("lastAnnexTime") ? st.get("lastAnnexTime").getAsLong()
                        : (long) Plants.d(st, "devoteDate");
                JsonObject o = object(run, id);
                int status = o == null ? 1 : Plants.i(o, "annexResult") == 1 ? 3 : 2;
                list.add(J.o("sId", Plants.s(st, "sId"), "sName", Plants.s(st, "stationName"), "annexObjId", id,
                        "annexObjName", Plants.s(st, "stationName"), "lastAnnexTime", last,
                        "annexedDays", (int) ((System.currentTimeMillis() - last) / 86400000L), "annexStatus", status,
                        "longitude", Plants.d(st, "longitude"), "latitude", Plants.d(st, "latitude")));
            }
        }
        return J.ok2(J.o("annexObjList", list));
    }

    /** PatrolTaskRetMsg: a new running task over annexObjList; its taskId in "data" of "data". */
    private Object createTask(Req r)
    {
        JsonObject t;
        synchronized (store)
        {
            JsonObject old = running(r.user);
            if (old != null)
            {
                old.addProperty("taskStatus", 1);
            }
            JsonArray objs = new JsonArray();
            JsonElement asked = r.body.get("annexObjList");
            if (asked != null && asked.isJsonArray())
            {
                for (JsonElement e : asked.getAsJsonArray())
                {
                    JsonObject a = e.getAsJsonObject();
                    objs.add(J.o("sId", Plants.s(a, "sId"), "annexObjId", Plants.s(a, "annexObjId"), "annexResult", 0,
                            "annexRemark", "", "steps", new JsonArray(), "items", new JsonArray(), "files",
                            new JsonArray(), "devs", new JsonArray()));
                }
            }
            t = J.o("taskId", "T" + store.newId(), "taskStatus", 0, "taskPerformer", r.user.name,
                    "taskStartTime", System.currentTimeMillis(), "objects", objs);
            store.arr("patrolTasks").add(t);
        }
        return J.ok2(J.o("taskId", Plants.s(t, "taskId")));
    }

    /** PatrolItemList: annexItemList, the check items of the station. */
    private Object checkItems(Req r)
    {
        return J.ok2(J.o("annexItemList", store.arr("patrolItems").deepCopy()));
    }

    private static JsonObject member(Req r, String key)
    {
        JsonElement e = r.body.get(key);
        if (e != null && e.isJsonPrimitive())
        {
            JsonObject o = Req.parseObject(e.getAsString());
            return o == null ? new JsonObject() : o;
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(Req r, String key)
    {
        JsonElement e = r.body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * PatrolCompleteRetMsg: the object's report (multipart info {annexBaseInfo, annexSteps,
     * annexItems}, file = zip of pictures) is kept and the object counts as patrolled.
     */
    private Object complete(Req r)
    {
        JsonObject base = member(r, "annexBaseInfo");
        synchronized (store)
        {
            JsonObject o = object(task(Plants.s(base, "taskId")), Plants.s(base, "annexObjId"));
            if (o == null)
            {
                return J.fail(404, "no such task object");
            }
            o.addProperty("annexResult", Plants.i(base, "annexResult"));
            o.addProperty("annexRemark", java.net.URLDecoder.decode(Plants.s(base, "annexRemark"),
                    java.nio.charset.StandardCharsets.UTF_8));
            o.add("steps", array(r, "annexSteps").deepCopy());
            o.add("items", array(r, "annexItems").deepCopy());
            Req.Part file = r.parts.get("file");
            if (file != null && file.data.length > 0)
            {
                Store.Upload up = store.keep("patrol", Plants.s(base, "taskId") + "/" + Plants.s(base, "annexObjId"),
                        file, "");
                o.getAsJsonArray("files").add(up.fileName);
            }
            JsonObject st = store.station(Plants.s(base, "sId"));
            if (st != null && Plants.i(base, "annexResult") == 1)
            {
                st.addProperty("lastAnnexTime", System.currentTimeMillis());
            }
        }
        return J.ok(new JsonObject());
    }

    private Object updateStatus(Req r)
    {
        synchronized (store)
        {
            JsonObject t = task(r.s("taskId"));
            if (t == null)
            {
                return J.fail(404, "no such task");
            }
            t.addProperty("taskStatus", r.i("taskStatus", r.i("taskState", 1)));
        }
        return J.ok(new JsonObject());
    }

    /** PatrolUnfinishedTask: listValue [{task, taskDetail}] of the user's running task. */
    private Object runningTask(Req r)
    {
        JsonArray list = new JsonArray();
        synchronized (store)
        {
            JsonObject t = running(r.user);
            if (t != null)
            {
                JsonArray detail = new JsonArray();
                for (JsonElement e : t.getAsJsonArray("objects"))
                {
                    JsonObject o = e.getAsJsonObject();
                    detail.add(J.o("sId", Plants.s(o, "sId"),
                            "sName", Plants.s(store.station(Plants.s(o, "sId")), "stationName"),
                            "annexObjId", Plants.s(o, "annexObjId"),
                            "annexRemark", Plants.s(o, "annexRemark"), "taskId", Plants.s(t, "taskId"),
                            "annexResult", Plants.i(o, "annexResult")));
                }
                list.add(J.o("task", J.o("taskId", Plants.s(t, "taskId"), "taskStatus", Plants.i(t, "taskStatus"),
                        "taskPerformer", Plants.s(t, "taskPerformer"), "taskStartTime", (long) Plants.d(t, "taskStartTime")),
                        "taskDetail", detail));
            }
        }
        return J.ok2(J.o("listValue", list));
    }

    private String itemName(String id)
    {
        for (JsonElement e : store.arr("patrolItems"))
        {
            if (id.equals(Plants.s(e.getAsJsonObject(), "annexItemId")))
            {
                return Plants.s(e.getAsJsonObject(), "annexItemName");
            }
        }
        return id;
    }

    /** PatrolUnfinishedReport: listValue {AnnexSteps, AnnexItemsReport, annexReportEndReslist}. */
    private Object record(Req r)
    {
        JsonArray steps = new JsonArray();
        JsonArray items = new JsonArray();
        JsonArray files = new JsonArray();
        synchronized (store)
        {
            JsonObject o = object(task(r.s("taskId")), r.s("annexObjId"));
            if (o != null)
            {
                for (JsonElement e : o.getAsJsonArray("steps"))
                {
                    JsonObject s = e.getAsJsonObject();
                    steps.add(J.o("annexSteps", Plants.i(s, "stepCode"), "stepTime", (long) Plants.d(s, "stepTime"),
                            "remark", Plants.s(s, "stepRemark")));
                }
                for (JsonElement e : o.getAsJsonArray("items"))
                {
                    JsonObject s = e.getAsJsonObject();
                    items.add(J.o("annexItemId", Plants.s(s, "annexItemId"),
                            "annexItemName", itemName(Plants.s(s, "annexItemId")),
                            "annexResult", Plants.i(s, "annexItemResult"), "remark", Plants.s(s, "annexItemRemark")));
                }
                files = o.getAsJsonArray("files").deepCopy();
            }
        }
        return J.ok2(J.o("listValue", J.o("AnnexSteps", steps, "AnnexItemsReport", items,
                "annexReportEndReslist", files)));
    }

    private JsonObject devJson(JsonObject d)
    {
        return J.o("annexDevDes", Plants.s(d, "annexDevDes"), "annexDevId", Plants.s(d, "annexDevId"),
                "annexDevPics", d.has("annexDevPics") ? d.get("annexDevPics") : new JsonArray(),
                "annexDevTime", String.valueOf((long) Plants.d(d, "annexDevTime")),
                "annexDevPersonName", Plants.s(d, "annexDevPersonName"), "annexDevStatus", Plants.s(d, "annexDevStatus"),
                "TaskID", Plants.s(d, "taskId"), "annexDevName", Plants.s(d, "annexDevName"));
    }

    /** PatrolDevListBean: the devices checked in the task's object (annexDevs) with taskId and sId. */
    private Object devList(Req r)
    {
        JsonArray devs = new JsonArray();
        synchronized (store)
        {
            JsonObject o = object(task(r.s("taskId")), r.s("annexObjId"));
            if (o != null)
            {
                for (JsonElement e : o.getAsJsonArray("devs"))
                {
                    devs.add(devJson(e.getAsJsonObject()));
                }
            }
        }
        return J.o("success", true, "data", J.o("annexDevs", devs, "taskId", r.s("taskId"), "sId", r.s("sId")));
    }

    private String deviceName(String code)
    {
        for (JsonObject st : store.allStations())
        {
            for (Plants.Device v : Plants.inverters(store, st))
            {
                if (code.equals(v.esn) || code.equals(String.valueOf(v.id)))
                {
                    return v.name;
                }
            }
        }
        return code;
    }

    /** PatrolUploadBean: keeps one device's result (multipart info + optional picture zip). */
    private Object uploadDevResult(Req r)
    {
        String devId = java.net.URLDecoder.decode(r.s("annexDevId"), java.nio.charset.StandardCharsets.UTF_8);
        synchronized (store)
        {
            JsonObject o = object(task(r.s("taskId")), r.s("annexObjId"));
            if (o == null)
            {
                return J.o("success", false, "data", J.o("retCode", "-1", "message", "no such task object"));
            }
            JsonArray devs = o.getAsJsonArray("devs");
            for (int k = devs.size() - 1; k >= 0; k--)
            {
                if (devId.equals(Plants.s(devs.get(k).getAsJsonObject(), "annexDevId")))
                {
                    devs.remove(k);
                }
            }
            JsonArray pics = new JsonArray();
            Req.Part file = r.parts.get("file");
            if (file != null && file.data.length > 0)
            {
                pics.add(store.keep("patrolDev", r.s("taskId") + "/" + devId, file, "").fileName);
            }
            devs.add(J.o("annexDevId", devId, "annexDevName", deviceName(devId),
                    "annexDevStatus", r.s("annexDevStatus"),
                    "annexDevDes", java.net.URLDecoder.decode(r.s("annexDevDes"), java.nio.charset.StandardCharsets.UTF_8),
                    "annexDevTime", System.currentTimeMillis(), "annexDevPersonName", r.user.name,
                    "taskId", r.s("taskId"), "sId", r.s("sId"), "annexDevPics", pics));
        }
        return J.o("success", true, "data", J.o("retCode", "000", "message", "success"));
    }

    private Object deleteDevResult(Req r)
    {
        String devId = r.s("annexDevId");
        synchronized (store)
        {
            JsonObject o = object(task(r.s("taskId")), r.s("annexObjId"));
            if (o != null)
            {
                JsonArray devs = o.getAsJsonArray("devs");
                for (int k = devs.size() - 1; k >= 0; k--)
                {
                    if (devId.equals(Plants.s(devs.get(k).getAsJsonObject(), "annexDevId")))
                    {
                        devs.remove(k);
                    }
                }
            }
        }
        return J.o("success", true, "data", J.o("retCode", "000", "message", "success"));
    }

    /** ScanPatrolBean: every patrol result of the scanned device (qrcode), newest first. */
    private Object deviceHistory(Req r)
    {
        String code = r.s("qrcode");
        JsonArray out = new JsonArray();
        synchronized (store)
        {
            JsonArray tasks = store.arr("patrolTasks");
            for (int i = tasks.size() - 1; i >= 0; i--)
            {
                for (JsonElement o : tasks.get(i).getAsJsonObject().getAsJsonArray("objects"))
                {
                    for (JsonElement d : o.getAsJsonObject().getAsJsonArray("devs"))
                    {
                        if (code.equals(Plants.s(d.getAsJsonObject(), "annexDevId")))
                        {
                            out.add(devJson(d.getAsJsonObject()));
                        }
                    }
                }
            }
        }
        return J.o("success", true, "data", out);
    }
}
