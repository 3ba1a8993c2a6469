package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * JYT group spare parts: stations and organisations to pick, spare types, storekeepers, the
 * warehouse-in requests (acceptance; the app's SpareImportStatus: state 1 waiting, 2 accepted,
 * 4 rejected, 5 given up), the warehouse-out requisitions (SpareExportStatus: status 0 waiting for
 * the audit, 1 passed, 2 refused, 4 given up) and the ledger of stock, which accepted requests
 * raise and passed requisitions lower.
 *
 * The pickers' lists go in "data" as "list" (stations, spare types, storekeepers: RMIStationInfo,
 * SpareType, StoreKeeper) or "listInfo" (organisations: CorporrationInfo); the record lists in
 * "data" as listInfo and total; a single request is the "data" object itself, a single requisition
 * "data" of "data"; actions answer "success" and "data" true (warehousing: "data" "exists" when a
 * new request reuses a number).
 */
final class JytRoutes
{
    /** A 2 x 2 PNG: the picture of a spare in the ledger (fileCommon/getImage). */
    private static final byte[] SPARE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM4UaEBRAwQCgAp7gWhjAnOiAAAAABJRU5ErkJggg==");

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
        r.add("spareParts/getNewAcceId", req -> lastNumber("BPRK-", "imports", "acceId"));
        r.add("spareParts/getRequisId", req -> lastNumber("BPCK-", "exports", "serialNum"));
        r.add("spareParts/findTypes", this::types);
        r.add("spareParts/eSpareParts", this::stationTypes);
        r.add("spareParts/getStorekeeper", this::storekeepers);
        r.add("appKpi/warehousing", this::warehousing);
        r.add("acceptance/getToDo", this::importList);
        r.add("acceptance/getAcceById", this::importOne);
        r.add("acceptance/doAcceptance", this::accept);
        r.add("acceptance/rebut", req -> importState(req, 4));
        r.add("acceptance/giveUpAcce", req -> importState(req, 5));
        r.add("requisition/search", this::exportList);
        r.add("requisition/detail", this::exportOne);
        r.add("appKpi/outApplication", this::outApplication);
        r.add("requisition/audit", this::audit);
        r.add("requisition/modify", this::modifyExport);
        r.add("spareParts/findLedgers", this::ledgers);
        r.add("fileCommon/getImage", this::image);
        // The JYT reports (only the JYT report screens call them; registered after GroupRoutes,
        // these answers are the ones served).
        r.add("appGroupKpi/getCompletionRate", req -> report(req, this::completionRow));
        r.add("appGroupKpi/getGridPower", req -> report(req, this::gridPowerRow));
        r.add("appGroupKpi/getPowerRationing", req -> report(req, this::rationingRow));
    }

    private JsonObject spare()
    {
        return store.obj("spare");
    }

    private static JsonObject list(String key, JsonArray rows)
    {
        return J.ok(J.o(key, rows, "total", rows.size()));
    }

    private static JsonObject done(boolean ok)
    {
        return J.o("success", ok, "retCode", ok ? 0 : 404, "data", ok);
    }

    private JsonObject root()
    {
        for (JsonElement e : spare().getAsJsonArray("corporations"))
        {
            if (Plants.s(e.getAsJsonObject(), "parentId").isEmpty())
            {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's stations; an organisation (orgNo) other than the root keeps only its own. */
    private Object stations(Req r)
    {
        String org = r.s("orgNo");
        boolean all = org.isEmpty() || org.equals(Plants.s(root(), "orgNo"));
        JsonArray rows = new JsonArray();
        for (JsonObject st : store.stationsOf(r.user))
        {
            if (all || org.equals(Plants.s(st, "domainId")))
            {
                rows.add(J.o("sid", Plants.s(st, "sId"), "sname", Plants.s(st, "stationName"), "orgNo",
                        Plants.s(st, "domainId")));
            }
        }
        return list("list", rows);
    }

    private Object corporations(Req r)
    {
        return list("listInfo", spare().getAsJsonArray("corporations").deepCopy());
    }

    /** AcceIdInfo: the last number given today ("data" text); the app counts on from it. */
    private Object lastNumber(String prefix, String array, String key)
    {
        String day = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-";
        int last = 0;
        for (JsonElement e : spare().getAsJsonArray(array))
        {
            String n = Plants.s(e.getAsJsonObject(), key);
            if (n.startsWith(day))
            {
                try
                {
                    last = Math.max(last, Integer.parseInt(n.substring(day.length())));
                }
                catch (NumberFormatException ignored)
                {
                    // a number typed by hand: not counted
                }
            }
        }
        return J.o("success", true, "retCode", 0, "data", day + String.format("%04d", last));
    }

    private Object types(Req r)
    {
        return list("list", spare().getAsJsonArray("types").deepCopy());
    }

    /** The spare types a station holds in its ledger (sid), to take out of it. */
    private Object stationTypes(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonElement e : spare().getAsJsonArray("ledger"))
        {
            JsonObject row = e.getAsJsonObject();
            JsonObject type = typeByCode(Plants.s(row.getAsJsonObject("spare"), "code"));
            if (r.s("sid").equals(Plants.s(row, "sid")) && type != null)
            {
                rows.add(type.deepCopy());
            }
        }
        return list("list", rows);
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
        return list("list", rows);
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

    private JsonObject typeById(String id)
    {
        return findBy("types", "id", id);
    }

    private JsonObject typeByCode(String code)
    {
        return findBy("types", "code", code);
    }

    private static JsonObject sub(Req r, String key)
    {
        JsonElement e = r.body.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray items(Req r)
    {
        JsonElement e = r.body.get("items");
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static int num(JsonObject o, String key)
    {
        try
        {
            return (int) Double.parseDouble(Plants.s(o, key).trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private static String names(JsonArray items, String key)
    {
        StringBuilder sb = new StringBuilder();
        for (JsonElement i : items)
        {
            sb.append(sb.length() == 0 ? "" : ",").append(Plants.s(i.getAsJsonObject(), key));
        }
        return sb.toString();
    }

    /**
     * WareHouseInfo {accep, items} (+ modify): a new warehouse-in request, or the rejected one
     * changed; it then waits for the acceptance of its storekeeper (state 1).
     */
    private Object warehousing(Req r)
    {
        JsonObject accep = sub(r, "accep");
        String acceId = Plants.s(accep, "acceId");
        JsonObject e = findBy("imports", "acceId", acceId);
        boolean modify = "true".equals(r.s("modify"));
        if (acceId.isEmpty() || (e != null && !modify) || (e == null && modify))
        {
            return J.o("success", true, "retCode", 0, "data", acceId.isEmpty() || e == null ? "false" : "exists");
        }
        long now = System.currentTimeMillis();
        if (e == null)
        {
            // Long.MIN_VALUE: no time yet (the lists show nothing for it)
            e = J.o("id", store.newId(), "optimisticLockVersion", "0", "acceId", acceId, "flowInstanceId", "",
                    "oroposerId", r.user.name, "oropTime", now, "acceTime", Long.MIN_VALUE, "cause", "",
                    "matterAllPrice", 0, "runningNum", now);
            spare().getAsJsonArray("imports").add(e);
        }
        for (String k : new String[] {"accepterId", "accepterName", "oroposerName", "inSationId", "inSationName"})
        {
            e.addProperty(k, Plants.s(accep, k));
        }
        // the list shows the source as "type" (0 purchase, 1 transfer)
        e.addProperty("source", num(accep, "source"));
        e.addProperty("type", num(accep, "source"));
        JsonArray items = items(r);
        for (JsonElement i : items)
        {
            JsonObject it = i.getAsJsonObject();
            it.addProperty("inNum", num(it, "inNum"));
            it.addProperty("acceId", acceId);
            it.addProperty("itemsId", store.newId());
        }
        e.add("items", items);
        e.addProperty("matterNames", names(items, "matterName"));
        e.addProperty("state", 1);
        e.addProperty("alterTime", now);
        return J.o("success", true, "retCode", 0, "data", true);
    }

    /**
     * SpareImportListInfo of the user's stations: "status" -1 all, another value that state; without
     * "status" the user's to-do: waiting for his acceptance, or his own rejected requests.
     */
    private Object importList(Req r)
    {
        List<JsonObject> rows = new ArrayList<>();
        List<String> own = r.user.list("stations");
        String me = r.user.name;
        for (JsonElement x : spare().getAsJsonArray("imports"))
        {
            JsonObject e = x.getAsJsonObject();
            int state = Plants.i(e, "state");
            boolean wanted;
            if (r.s("status").isEmpty())
            {
                wanted = (state == 1 && me.equals(Plants.s(e, "accepterName")))
                        || (state == 4 && me.equals(Plants.s(e, "oroposerName")));
            }
            else
            {
                wanted = own.contains(Plants.s(e, "inSationId"))
                        && (r.i("status", -1) == -1 || r.i("status", -1) == state);
            }
            if (wanted)
            {
                rows.add(e.deepCopy());
            }
        }
        return J.ok(J.o("listInfo", pageOf(r, rows), "total", rows.size()));
    }

    private static JsonArray pageOf(Req r, List<JsonObject> rows)
    {
        JsonArray out = new JsonArray();
        for (JsonObject o : MaintainRoutes.page(rows, r.i("page", 1), r.i("pageSize", 20)))
        {
            out.add(o);
        }
        return out;
    }

    /** SpareImportSingleInfo: the request itself in "data". */
    private Object importOne(Req r)
    {
        JsonObject e = findBy("imports", "acceId", r.s("acceId"));
        return e == null ? J.fail(404, "no such request") : J.ok(e.deepCopy());
    }

    /**
     * The accepted request (state 2) as the app sends it back: its lines of type 2 carry the
     * accepted counts (acceNum), by which the station's stock rises.
     */
    private Object accept(Req r)
    {
        JsonObject e = findBy("imports", "acceId", r.s("acceId"));
        if (e == null || Plants.i(e, "state") != 1)
        {
            return done(false);
        }
        long now = System.currentTimeMillis();
        e.addProperty("state", 2);
        e.addProperty("accepterId", r.user.str("userId", r.user.name));
        e.addProperty("accepterName", r.user.name);
        e.addProperty("acceTime", now);
        e.addProperty("alterTime", now);
        for (JsonElement i : items(r))
        {
            JsonObject it = i.getAsJsonObject();
            if (Plants.i(it, "type") == 2)
            {
                JsonObject type = typeById(Plants.s(it, "matterId"));
                stock(Plants.s(e, "inSationId"), type, Plants.s(it, "matterName"), num(it, "acceNum"), "warehousing");
            }
        }
        return done(true);
    }

    /** Reject (4, with its cause) or give up (5) a request that waits or was rejected. */
    private Object importState(Req r, int state)
    {
        JsonObject e = findBy("imports", "acceId", r.s("acceId"));
        if (e == null || Plants.i(e, "state") == 2 || Plants.i(e, "state") == 5)
        {
            return done(false);
        }
        e.addProperty("state", state);
        e.addProperty("alterTime", System.currentTimeMillis());
        if (state == 4)
        {
            e.addProperty("cause", r.s("cause"));
        }
        return done(true);
    }

    /**
     * Changes the stock of a spare at a station by delta; counter is the ledger column that counts
     * the movement (warehousing, selfUseCount, callOutCount, scrapCount). A new ledger row when
     * the station holds none of it yet.
     */
    private void stock(String sid, JsonObject type, String name, int delta, String counter)
    {
        String code = type == null ? "" : Plants.s(type, "code");
        JsonArray ledger = spare().getAsJsonArray("ledger");
        for (JsonElement e : ledger)
        {
            JsonObject row = e.getAsJsonObject();
            JsonObject sp = row.getAsJsonObject("spare");
            if (sid.equals(Plants.s(row, "sid")) && (code.isEmpty() ? name.equals(Plants.s(sp, "name"))
                    : code.equals(Plants.s(sp, "code"))))
            {
                row.addProperty("availableStock", Math.max(0, Plants.i(row, "availableStock") + delta));
                row.addProperty(counter, Plants.i(row, counter) + Math.abs(delta));
                return;
            }
        }
        if (delta <= 0)
        {
            return;
        }
        JsonObject st = store.station(sid);
        ledger.add(J.o("id", ledger.size() + 1, "sid", sid, "sname", Plants.s(st, "stationName"),
                "spare", J.o("code", code, "name", type == null ? name : Plants.s(type, "name"),
                        "model", Plants.s(type, "model"), "unit", Plants.s(type, "unit"), "parentDeviceName", "",
                        "parentDeviceModel", "", "image", ""),
                "availableStock", delta, "safetyStock", 0, "warehousing", delta, "callOutCount", 0,
                "selfUseCount", 0, "scrapCount", 0, "outOfStock", 0, "repairCount", 0, "sendApp", 0));
    }

    /**
     * SpareExportListInfo of the user's stations: "status" -2 all, another value that status; with
     * "todo" the user's to-do: waiting for his audit, or his own refused requisitions.
     */
    private Object exportList(Req r)
    {
        List<JsonObject> rows = new ArrayList<>();
        List<String> own = r.user.list("stations");
        String me = r.user.name;
        boolean todo = "true".equals(r.s("todo"));
        for (JsonElement x : spare().getAsJsonArray("exports"))
        {
            JsonObject e = x.getAsJsonObject();
            int status = Plants.i(e, "status");
            boolean wanted;
            if (todo)
            {
                wanted = (status == 0 && me.equals(Plants.s(e, "auditorName")))
                        || (status == 2 && me.equals(Plants.s(e, "receiverName")));
            }
            else
            {
                wanted = (own.contains(Plants.s(e, "inSid")) || own.contains(Plants.s(e, "applySid")))
                        && (r.i("status", -2) == -2 || r.i("status", -2) == status);
            }
            if (wanted)
            {
                JsonObject o = e.deepCopy();
                o.remove("items");
                rows.add(o);
            }
        }
        return J.ok(J.o("listInfo", pageOf(r, rows), "total", rows.size()));
    }

    /** SpareExportSingleInfo: the requisition in "data" of "data". */
    private Object exportOne(Req r)
    {
        JsonObject e = findBy("exports", "serialNum", r.s("serialNum"));
        return e == null ? J.fail(404, "no such requisition") : J.ok2(e.deepCopy());
    }

    /**
     * OutApplicationInfo {accep, items} (+ modify): a new requisition, or the refused one changed;
     * it then waits for the audit (status 0). requiredTime comes as yyyy-MM-dd.
     */
    private Object outApplication(Req r)
    {
        JsonObject accep = sub(r, "accep");
        String serial = Plants.s(accep, "serialNum");
        JsonObject e = findBy("exports", "serialNum", serial);
        boolean modify = "true".equals(r.s("modify"));
        if (serial.isEmpty() || (e != null && !modify) || (e == null && modify))
        {
            return done(false);
        }
        if (e == null)
        {
            e = J.o("id", store.newId(), "optimisticLockVersion", "0", "serialNum", serial, "workTicketNum", 0,
                    "operateTicketNum", 0, "receiverId", r.user.str("userId", r.user.name), "handleTime", Long.MIN_VALUE,
                    "finishedTime", Long.MIN_VALUE, "auditorAcceId", "", "auditorAcceName", "", "type", 1, "op", 0);
            spare().getAsJsonArray("exports").add(e);
        }
        for (String k : new String[] {"inSid", "inSname", "applySid", "applySname", "receiverName", "auditorId",
            "auditorName"})
        {
            e.addProperty(k, Plants.s(accep, k));
        }
        long required = Long.MIN_VALUE;
        try
        {
            required = new SimpleDateFormat("yyyy-MM-dd").parse(Plants.s(accep, "requiredTime")).getTime();
        }
        catch (java.text.ParseException ignored)
        {
            // no date given
        }
        e.addProperty("requiredTime", required);
        JsonArray items = items(r);
        for (JsonElement i : items)
        {
            JsonObject it = i.getAsJsonObject();
            it.addProperty("applyNum", num(it, "applyNum"));
            it.addProperty("rid", store.newId());
        }
        e.add("items", items);
        e.addProperty("matterNames", names(items, "materialName"));
        e.addProperty("status", 0);
        e.addProperty("dismissReason", "");
        e.addProperty("applyTime", System.currentTimeMillis());
        return done(true);
    }

    /**
     * SpareExportPassInfo: passed (1: the stock of the holding station inSid lowers by each line's
     * applyNum, counted as self use, call out or scrap by its effectType) or refused (2).
     */
    private Object audit(Req r)
    {
        JsonObject e = findBy("exports", "serialNum", r.s("serialNum"));
        if (e == null || Plants.i(e, "status") != 0)
        {
            return done(false);
        }
        boolean pass = "true".equals(r.s("pass"));
        long now = System.currentTimeMillis();
        e.addProperty("status", pass ? 1 : 2);
        e.addProperty("auditorId", r.user.str("userId", r.user.name));
        e.addProperty("auditorName", r.user.name);
        e.addProperty("handleTime", now);
        if (pass)
        {
            e.addProperty("finishedTime", now);
            String[] counters = {"selfUseCount", "selfUseCount", "callOutCount", "scrapCount"};
            for (JsonElement i : e.getAsJsonArray("items"))
            {
                JsonObject it = i.getAsJsonObject();
                int use = Math.max(0, Math.min(3, num(it, "effectType")));
                stock(Plants.s(e, "inSid"), typeByCode(Plants.s(it, "code")), Plants.s(it, "materialName"),
                        -num(it, "applyNum"), counters[use]);
            }
        }
        else
        {
            e.addProperty("dismissReason", r.s("dismissReason"));
        }
        return done(true);
    }

    /** requisition/modify with key giveUp: the requisition is given up (status 4). */
    private Object modifyExport(Req r)
    {
        JsonObject e = findBy("exports", "serialNum", r.s("serialNum"));
        if (e == null || !"giveUp".equals(r.s("key")) || Plants.i(e, "status") == 1)
        {
            return done(false);
        }
        e.addProperty("status", 4);
        return done(true);
    }

    /**
     * SpareLedgerInfo: the stock rows of the asked stations (sid, comma separated), of a type name
     * (typeName) and status (1 normal, 2 below the safety stock, -1 all).
     */
    private Object ledgers(Req r)
    {
        String sids = "," + r.s("sid") + ",";
        String typeName = r.s("typeName");
        String status = r.s("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : spare().getAsJsonArray("ledger"))
        {
            JsonObject row = e.getAsJsonObject();
            boolean low = Plants.i(row, "availableStock") < Plants.i(row, "safetyStock");
            if (sids.contains("," + Plants.s(row, "sid") + ",")
                    && (typeName.isEmpty() || Plants.s(row.getAsJsonObject("spare"), "name").contains(typeName))
                    && !("1".equals(status) && low) && !("2".equals(status) && !low))
            {
                rows.add(row.deepCopy());
            }
        }
        return J.ok(J.o("listInfo", pageOf(r, rows), "total", rows.size()));
    }

    /** The picture of a spare (url = its "image" in the ledger). */
    private Object image(Req r)
    {
        String url = r.s("url");
        for (JsonElement e : spare().getAsJsonArray("ledger"))
        {
            if (!url.isEmpty() && url.equals(Plants.s(e.getAsJsonObject().getAsJsonObject("spare"), "image")))
            {
                return Reply.file(url.substring(url.lastIndexOf('/') + 1), SPARE_PNG);
            }
        }
        return Reply.json(404, J.fail(404, "no such image"));
    }

    /**
     * A report row: id, name and type (1 a region, which the app lets the user open; 2 a station)
     * of the entry, and the figures of its stations.
     */
    private static JsonObject entry(String id, String name, int type)
    {
        return J.o("sId", id, "sName", name, "type", type);
    }

    /** Figures of a report row: of the stations, for the year, month or day (period 1, 2, 3) of c. */
    private interface Figures
    {
        JsonObject of(List<JsonObject> sts, int period, Calendar c);
    }

    /**
     * The entries of the level asked (domainId): at the top (none, or the group's own) the regions
     * holding the user's stations, in a region its stations, in a station nothing. queryDateType
     * picks the period (1 year, 2 month, 3 day) of queryDate ("yyyy", "yyyyMM", "yyyyMMdd"); the rows
     * come sorted by querySortNum (a row field) in querySortType (ASC/DESC) order, one page (page,
     * pageSize) in "data" of "data", the count beside it in totalNum.
     */
    private Object report(Req r, Figures figures)
    {
        String domain = r.s("domainId");
        int period = r.i("queryDateType", 2);
        String date = r.s("queryDate");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(date.substring(0, 4)), date.length() >= 6 ? Integer.parseInt(date.substring(4, 6)) - 1 : 0,
                date.length() >= 8 ? Integer.parseInt(date.substring(6, 8)) : 1);
        List<JsonObject> own = store.stationsOf(r.user);
        List<JsonObject> rows = new ArrayList<>();
        boolean top = domain.isEmpty() || domain.equals(GroupRoutes.groupId(store));
        for (JsonElement e : store.obj("group").getAsJsonArray("domains"))
        {
            String id = Plants.s(e.getAsJsonObject(), "domainId");
            List<JsonObject> sts = new ArrayList<>();
            for (JsonObject st : own)
            {
                if (id.equals(Plants.s(st, "domainId")))
                {
                    sts.add(st);
                }
            }
            if (top && !sts.isEmpty())
            {
                JsonObject row = figures.of(sts, period, c);
                rows.add(J.with(row, "sId", id, "sName", Plants.s(e.getAsJsonObject(), "domainName"), "type", 1));
            }
            else if (id.equals(domain))
            {
                for (JsonObject st : sts)
                {
                    List<JsonObject> one = new ArrayList<>();
                    one.add(st);
                    rows.add(J.with(figures.of(one, period, c), "sId", Plants.s(st, "sId"), "sName",
                            Plants.s(st, "stationName"), "type", 2));
                }
            }
        }
        String key = r.s("querySortNum").isEmpty() ? "sName" : r.s("querySortNum");
        Comparator<JsonObject> order = "sName".equals(key) ? Comparator.comparing(o -> Plants.s(o, key))
                : Comparator.comparingDouble(o -> Plants.d(o, key));
        rows.sort("DESC".equalsIgnoreCase(r.s("querySortType")) ? order.reversed() : order);
        return J.ok2(pageOf(r, rows), "totalNum", rows.size());
    }

    /** The stations' energy of the period of c (kWh). */
    private static double energy(List<JsonObject> sts, int period, Calendar c)
    {
        double e = 0;
        for (JsonObject st : sts)
        {
            e += Plants.energy(st, period, c);
        }
        return e;
    }

    /** The stations' theoretical energy of the period of c: today's theoryPower per kWh of dayPower (kWh). */
    private static double theory(List<JsonObject> sts, int period, Calendar c)
    {
        double e = 0;
        for (JsonObject st : sts)
        {
            e += Plants.energy(st, period, c) * Plants.perKwh(st, "theoryPower");
        }
        return e;
    }

    /**
     * GroupCompletionRateBean row: grid power against the plan of the period (a month's share of
     * the year's, a day's of the month's).
     */
    private JsonObject completionRow(List<JsonObject> sts, int period, Calendar c)
    {
        double grid = energy(sts, period, c);
        double plan = 0;
        for (JsonObject st : sts)
        {
            double month = Plants.planMonths(st)[c.get(Calendar.MONTH)];
            plan += period == 1 ? Plants.kpi(st, "planYearPower") : period == 2 ? month
                    : month / c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        double theory = J.round(theory(sts, period, c));
        return J.o("gridPower", J.round(grid), "theoryPower", theory, "lossPower", J.round(theory - grid),
                "completionRate", plan == 0 ? 0 : J.round(grid * 100 / plan));
    }

    /**
     * GroupGridPowerBean row: grid power, per MW installed, theoretical power and PR of the period
     * (the stations' average).
     */
    private JsonObject gridPowerRow(List<JsonObject> sts, int period, Calendar c)
    {
        double grid = energy(sts, period, c);
        double cap = GroupRoutes.capacity(sts);
        return J.o("gridPower", J.round(grid), "theoryPower", J.round(theory(sts, period, c)), "perMwPower",
                J.round(cap == 0 ? 0 : grid / (cap / 1000)), "pr", Plants.pr(sts, period));
    }

    /**
     * GroupPowerRationingBean row: power lost to rationing in the period and its share, with its
     * change (%) against the period before and the same period a year back.
     */
    private JsonObject rationingRow(List<JsonObject> sts, int period, Calendar c)
    {
        double[] loss = new double[3];
        double power = energy(sts, period, c);
        int field = period == 1 ? Calendar.YEAR : period == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
        for (int k = 0; k < 3; k++)
        {
            Calendar at = (Calendar) c.clone();
            if (k > 0)
            {
                at.add(k == 2 ? Calendar.YEAR : field, -1);
            }
            for (JsonObject st : sts)
            {
                loss[k] += Plants.powerCuts(st, Plants.energy(st, period, at));
            }
        }
        return J.o("lossPower", J.round(loss[0]), "lossPowerRate", power + loss[0] == 0 ? 0
                : J.round(loss[0] * 100 / (power + loss[0])), "productPower", J.round(power),
                "momBasis", GroupRoutes.ratio(loss[0] - loss[1], loss[1]),
                "yoyBasis", GroupRoutes.ratio(loss[0] - loss[2], loss[2]));
    }
}
