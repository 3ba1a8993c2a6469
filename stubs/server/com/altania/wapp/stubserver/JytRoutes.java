package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JYT group spare parts: stations and organisations to pick, spare types, storekeepers, the
 * warehouse-in requests (acceptance: state 1 waiting, 2 accepted, 4 rejected, 5 given up), the
 * warehouse-out requisitions (status 1 waiting for audit, 2 passed, 3 refused, 5 given up) and the
 * ledger of stock, which accepted entries raise and passed requisitions lower.
 *
 * Lists go in "data" as listInfo (and, for the pickers, list) with total; single records are the
 * "data" object itself (or "data" of "data" for the requisition detail); actions answer
 * "data": true.
 */
final class JytRoutes
{
    private final Store store;

    JytRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("groupPowerStation/listRMIPowerStation", this::stations);
        r.add("groupPowerStation/listPowerStation", this::stations);
        r.add("scgcr/corporationInfo", this::corporations);
        r.add("spareParts/getNewAcceId", req -> newNumber("IN"));
        r.add("spareParts/getRequisId", req -> newNumber("OUT"));
        r.add("spareParts/findTypes", this::types);
        r.add("spareParts/eSpareParts", this::types);
        r.add("spareParts/getStorekeeper", this::storekeepers);
        r.add("appKpi/warehousing", this::warehousing);
        r.add("acceptance/getToDo", this::importList);
        r.add("acceptance/getAcceById", this::importOne);
        r.add("acceptance/doAcceptance", req -> importState(req, 2));
        r.add("acceptance/rebut", req -> importState(req, 4));
        r.add("acceptance/giveUpAcce", req -> importState(req, 5));
        r.add("requisition/search", this::exportList);
        r.add("requisition/detail", this::exportOne);
        r.add("appKpi/outApplication", this::outApplication);
        r.add("requisition/audit", this::audit);
        r.add("requisition/modify", this::modifyExport);
        r.add("spareParts/findLedgers", this::ledgers);
    }

    private JsonObject spare()
    {
        return store.obj("spare");
    }

    private static JsonObject list(JsonArray rows)
    {
        return J.ok(J.o("list", rows, "listInfo", rows, "total", rows.size()));
    }

    private static JsonObject done(boolean ok)
    {
        return J.o("success", true, "retCode", ok ? 0 : 404, "data", ok);
    }

    private Object stations(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonObject st : store.stationsOf(r.user))
        {
            rows.add(J.o("sid", Plants.s(st, "sId"), "sname", Plants.s(st, "stationName"), "orgNo",
                    Plants.s(st, "domainId")));
        }
        return list(rows);
    }

    private Object corporations(Req r)
    {
        return list(spare().getAsJsonArray("corporations").deepCopy());
    }

    /** AcceIdInfo: a new request number as the "data" text. */
    private Object newNumber(String prefix)
    {
        return J.o("success", true, "retCode", 0, "data", prefix + store.newId());
    }

    private Object types(Req r)
    {
        return list(spare().getAsJsonArray("types").deepCopy());
    }

    private Object storekeepers(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonElement e : spare().getAsJsonArray("storekeepers"))
        {
            JsonObject k = e.getAsJsonObject();
            if (r.s("sid").isEmpty() || r.s("sid").equals(Plants.s(k, "sid")))
            {
                rows.add(k.deepCopy());
            }
        }
        return list(rows);
    }

    private JsonObject findBy(String array, String key, String id)
    {
        for (JsonElement e : spare().getAsJsonArray(array))
        {
            if (id.equals(Plants.s(e.getAsJsonObject(), key)))
            {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A warehouse-in request: new or changed (modify); state 1, waiting for acceptance. */
    private Object warehousing(Req r)
    {
        synchronized (store)
        {
            String acceId = r.s("acceId").isEmpty() ? "IN" + store.newId() : r.s("acceId");
            JsonObject e = findBy("imports", "acceId", acceId);
            if (e == null)
            {
                e = J.o("id", store.newId(), "acceId", acceId, "oroposerId", r.user.name,
                        "oroposerName", r.user.str("realName", r.user.name), "source", 1, "type", 1,
                        "runningNum", System.currentTimeMillis());
                spare().getAsJsonArray("imports").add(e);
            }
            for (String k : r.body.keySet())
            {
                if (!"modify".equals(k) && !"token".equals(k))
                {
                    e.add(k, r.body.get(k).deepCopy());
                }
            }
            e.addProperty("state", 1);
            e.addProperty("oropTime", System.currentTimeMillis());
            e.addProperty("alterTime", System.currentTimeMillis());
            e.addProperty("matterNames", matterNames(e.get("items")));
        }
        return done(true);
    }

    private static String matterNames(JsonElement items)
    {
        StringBuilder sb = new StringBuilder();
        if (items != null && items.isJsonArray())
        {
            for (JsonElement i : items.getAsJsonArray())
            {
                String n = Plants.s(i.getAsJsonObject(), "matterName");
                if (n.isEmpty())
                {
                    n = Plants.s(i.getAsJsonObject(), "materialName");
                }
                sb.append(sb.length() == 0 ? "" : ",").append(n);
            }
        }
        return sb.toString();
    }

    private List<JsonObject> ofUser(Req r, String array, String stationKey)
    {
        List<String> own = r.user.list("stations");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : spare().getAsJsonArray(array))
        {
            JsonObject x = e.getAsJsonObject();
            if (own.contains(Plants.s(x, stationKey)))
            {
                out.add(x);
            }
        }
        return out;
    }

    /** SpareImportListInfo: listInfo and total of the warehouse-in requests (state asked, or all). */
    private Object importList(Req r)
    {
        JsonArray rows = new JsonArray();
        synchronized (store)
        {
            for (JsonObject x : ofUser(r, "imports", "inSationId"))
            {
                if (r.s("state").isEmpty() || r.s("state").equals(Plants.s(x, "state")))
                {
                    rows.add(x.deepCopy());
                }
            }
        }
        return J.ok(J.o("listInfo", rows, "total", rows.size()));
    }

    /** SpareImportSingleInfo: the request itself in "data". */
    private Object importOne(Req r)
    {
        synchronized (store)
        {
            JsonObject e = findBy("imports", "acceId", r.s("acceId"));
            return e == null ? J.fail(404, "no such request") : J.ok(e.deepCopy());
        }
    }

    /** Accept (2: stock rises by each item's inNum), reject (4) or give up (5) a warehouse-in request. */
    private Object importState(Req r, int state)
    {
        synchronized (store)
        {
            JsonObject e = findBy("imports", "acceId", r.s("acceId"));
            if (e == null)
            {
                return done(false);
            }
            e.addProperty("state", state);
            e.addProperty("alterTime", System.currentTimeMillis());
            if (state == 2)
            {
                e.addProperty("accepterId", r.user.name);
                e.addProperty("accepterName", r.user.str("realName", r.user.name));
                e.addProperty("acceTime", System.currentTimeMillis());
                JsonElement items = e.get("items");
                if (items != null && items.isJsonArray())
                {
                    for (JsonElement i : items.getAsJsonArray())
                    {
                        JsonObject it = i.getAsJsonObject();
                        stock(Plants.s(e, "inSationId"), Plants.s(it, "matterId"), Plants.s(it, "matterName"),
                                Plants.i(it, "inNum"));
                    }
                }
            }
            if (state == 4)
            {
                e.addProperty("cause", r.s("cause"));
            }
        }
        return done(true);
    }

    /** Changes the stock of a spare (by code or name) at a station; a new ledger row when none. */
    private void stock(String sid, String code, String name, int delta)
    {
        JsonArray ledger = spare().getAsJsonArray("ledger");
        for (JsonElement e : ledger)
        {
            JsonObject row = e.getAsJsonObject();
            JsonObject sp = row.getAsJsonObject("spare");
            if (sid.equals(Plants.s(row, "sid")) && (code.equals(Plants.s(sp, "code")) || name.equals(Plants.s(sp, "name"))))
            {
                row.addProperty("availableStock", Math.max(0, Plants.i(row, "availableStock") + delta));
                if (delta > 0)
                {
                    row.addProperty("warehousing", Plants.i(row, "warehousing") + delta);
                }
                else
                {
                    row.addProperty("selfUseCount", Plants.i(row, "selfUseCount") - delta);
                }
                return;
            }
        }
        JsonObject st = store.station(sid);
        ledger.add(J.o("id", ledger.size() + 1, "sid", sid, "sname", Plants.s(st, "stationName"),
                "spare", J.o("code", code, "name", name, "model", "", "unit", "pcs", "parentDeviceName", "",
                        "parentDeviceModel", "", "image", ""),
                "availableStock", Math.max(0, delta), "safetyStock", 0, "warehousing", Math.max(0, delta),
                "callOutCount", 0, "selfUseCount", 0, "scrapCount", 0, "outOfStock", 0, "repairCount", 0, "sendApp", 0));
    }

    /** SpareExportListInfo: listInfo and total of the requisitions (status asked, or all). */
    private Object exportList(Req r)
    {
        JsonArray rows = new JsonArray();
        synchronized (store)
        {
            for (JsonObject x : ofUser(r, "exports", "applySid"))
            {
                if (r.s("status").isEmpty() || r.s("status").equals(Plants.s(x, "status")))
                {
                    JsonObject o = x.deepCopy();
                    o.remove("items");
                    rows.add(o);
                }
            }
        }
        return J.ok(J.o("listInfo", rows, "total", rows.size()));
    }

    /** SpareExportSingleInfo: the requisition in "data" of "data". */
    private Object exportOne(Req r)
    {
        synchronized (store)
        {
            JsonObject e = findBy("exports", "serialNum", r.s("serialNum"));
            return e == null ? J.fail(404, "no such requisition") : J.ok2(e.deepCopy());
        }
    }

    /** A requisition: new or changed (modify); status 1, waiting for the audit. */
    private Object outApplication(Req r)
    {
        synchronized (store)
        {
            String serial = r.s("serialNum").isEmpty() ? "OUT" + store.newId() : r.s("serialNum");
            JsonObject e = findBy("exports", "serialNum", serial);
            if (e == null)
            {
                e = J.o("id", store.newId(), "serialNum", serial, "type", 1, "op", 0, "workTicketNum", 0,
                        "operateTicketNum", 0);
                spare().getAsJsonArray("exports").add(e);
            }
            for (String k : r.body.keySet())
            {
                if (!"modify".equals(k) && !"token".equals(k))
                {
                    e.add(k, r.body.get(k).deepCopy());
                }
            }
            e.addProperty("status", 1);
            e.addProperty("applyTime", System.currentTimeMillis());
            e.addProperty("matterNames", matterNames(e.get("items")));
        }
        return done(true);
    }

    /** Audit: passed (value true, stock lowers by each item's applyNum) or refused. */
    private Object audit(Req r)
    {
        synchronized (store)
        {
            JsonObject e = findBy("exports", "serialNum", r.s("serialNum"));
            if (e == null)
            {
                return done(false);
            }
            boolean pass = !"false".equals(r.s("value")) && !"false".equals(r.s("isPass"));
            e.addProperty("status", pass ? 2 : 3);
            e.addProperty("auditorId", r.user.name);
            e.addProperty("auditorName", r.user.str("realName", r.user.name));
            e.addProperty("handleTime", System.currentTimeMillis());
            if (!pass)
            {
                e.addProperty("dismissReason", r.s("dismissReason"));
            }
            else
            {
                e.addProperty("finishedTime", System.currentTimeMillis());
                JsonElement items = e.get("items");
                if (items != null && items.isJsonArray())
                {
                    for (JsonElement i : items.getAsJsonArray())
                    {
                        JsonObject it = i.getAsJsonObject();
                        stock(Plants.s(e, "applySid"), Plants.s(it, "code"), Plants.s(it, "materialName"),
                                -Plants.i(it, "applyNum"));
                    }
                }
            }
        }
        return done(true);
    }

    /** requisition/modify with key giveUp: the requisition is given up (status 5). */
    private Object modifyExport(Req r)
    {
        synchronized (store)
        {
            JsonObject e = findBy("exports", "serialNum", r.s("serialNum"));
            if (e == null)
            {
                return done(false);
            }
            if ("giveUp".equals(r.s("key")))
            {
                e.addProperty("status", 5);
            }
            else if (!r.s("key").isEmpty())
            {
                e.add(r.s("key"), r.body.get("value"));
            }
        }
        return done(true);
    }

    /** SpareLedgerInfo: the stock rows of the asked stations (sid, comma separated) and type name. */
    private Object ledgers(Req r)
    {
        String sids = "," + r.s("sid") + ",";
        String typeName = r.s("typeName");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store)
        {
            for (JsonElement e : spare().getAsJsonArray("ledger"))
            {
                JsonObject row = e.getAsJsonObject();
                if ((sids.length() <= 2 || sids.contains("," + Plants.s(row, "sid") + ","))
                        && (typeName.isEmpty() || Plants.s(row.getAsJsonObject("spare"), "name").contains(typeName)))
                {
                    rows.add(row.deepCopy());
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : MaintainRoutes.page(rows, r.i("page", 1), r.i("pageSize", 10)))
        {
            out.add(o);
        }
        return J.ok(J.o("listInfo", out, "total", rows.size()));
    }
}
