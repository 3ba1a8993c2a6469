package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Plant monitoring (station, area, subarray, inverter, combiner box figures, the power and
 * irradiance curve) and the asset register (blueprints, scan query, asset report, update time),
 * plus the household station address report.
 */
final class PlantRoutes
{
    private final Store store;

    PlantRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("stationInfo", this::stationInfo);
        r.prefix("areaInfo", this::areaInfo);
        r.prefix("subarrayInfo", this::subarrayInfo);
        r.prefix("inverterInfo", this::inverterInfo);
        r.prefix("conInverterInfo", this::conInverterInfo);
        r.prefix("combinerBoxInfo", this::combinerBoxInfo);
        r.prefix("inverterPVInfo", this::inverterPvInfo);
        r.add("Power_radiationIntensity_curveInfo", this::powerCurve);
        r.prefix("blueprint", this::blueprint);
        r.add("blueprintAll", this::blueprintAll);
        r.add("blueprintupdatetime", this::updateTime);
        r.add("fixedAssetsQuery", this::scanQuery);
        r.add("fixedAssetsReport", this::assetReport);
        r.add("stationAdrReport", this::stationAddress);
    }

    private static long idOf(Req r)
    {
        String rest = r.rest;
        int slash = rest.lastIndexOf('/');
        try
        {
            return Long.parseLong(slash >= 0 ? rest.substring(slash + 1) : rest);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private int alarmsOf(String stationId, long deviceId, Plants.Device scope)
    {
        int n = 0;
        synchronized (store)
        {
            for (JsonElement e : store.arr("alarms"))
            {
                JsonObject a = e.getAsJsonObject();
                if (!stationId.equals(Plants.s(a, "stationId")) || a.has("resumedMinutesAgo")
                        || !"device".equals(Plants.s(a, "kind")))
                {
                    continue;
                }
                Plants.Device d = Plants.find(store, (long) Plants.d(a, "devId"));
                if (scope == null || d != null && (d.id == deviceId || d.areaId == deviceId
                        || d.subarrayId == deviceId))
                {
                    n++;
                }
            }
        }
        return n;
    }

    /** PlantInfo: the station's figures (stationId in the query); stationCapacity in MW like the station list. */
    private Object stationInfo(Req r)
    {
        JsonObject st = store.stationOf(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        return J.ok(J.o("stationName", Plants.s(st, "stationName"),
                "gridConnectedPower", Plants.kpi(st, "dayPower"), "currentPower", Plants.kpi(st, "currentPower"),
                "totalPower", Plants.kpi(st, "totalPower"), "temperature", Plants.kpi(st, "temperature"),
                "radiationIntensity", Plants.kpi(st, "radiant"), "radiantExposure", Plants.kpi(st, "dayRadiant"),
                "pvTemp", Plants.kpi(st, "pvTemperature"), "angulation", Plants.d(st, "angulation"),
                "assemblyLayout", Plants.s(st, "assemblyLayout"), "area", Plants.d(st, "area"),
                "meanAltitude", Plants.d(st, "meanAltitude"), "devoteDate", (long) Plants.d(st, "devoteDate"),
                "expectRunningPeriod", Plants.d(st, "expectRunningPeriod"),
                "longitude", Plants.d(st, "longitude"), "latitude", Plants.d(st, "latitude"),
                "stationCapacity", Plants.d(st, "installCapacity") / 1000));
    }

    private Object areaInfo(Req r)
    {
        long id = idOf(r);
        Plants.Device d = Plants.find(store, id);
        JsonObject st = Plants.stationOfDevice(store, id);
        if (d == null || st == null)
        {
            return J.fail(404, "no area " + id);
        }
        double share = (double) d.children.size() * d.children.get(0).children.size()
                * Plants.inverterShare(store, st);
        return J.ok(J.o("areaId", d.id, "areaPower", Plants.kpi(st, "currentPower") * share,
                "areaPowerKw", Plants.kpi(st, "dayPower") * share,
                "alarmNumOfArea", alarmsOf(Plants.s(st, "sId"), d.id, d),
                "transferEfficiency", Plants.d(st.getAsJsonObject("transferEfficiency"), "area")));
    }

    private Object subarrayInfo(Req r)
    {
        long id = idOf(r);
        Plants.Device d = Plants.find(store, id);
        JsonObject st = Plants.stationOfDevice(store, id);
        if (d == null || st == null)
        {
            return J.fail(404, "no subarray " + id);
        }
        double share = d.children.size() * Plants.inverterShare(store, st);
        return J.ok(J.o("subMatrixId", d.id, "subMatrixPower", Plants.kpi(st, "currentPower") * share,
                "subMatrixPowerKw", Plants.kpi(st, "dayPower") * share,
                "alarmNumOfSubMatrix", alarmsOf(Plants.s(st, "sId"), d.id, d),
                "transferEfficiency", Plants.d(st.getAsJsonObject("transferEfficiency"), "subarray")));
    }

    /**
     * Figures of one inverter: its share of the station, strings of the layout, voltages,
     * temperature, power factor, frequency, reactive power and efficiency of the station's seed
     * "inverter"; started at the station's startTime.
     */
    private JsonObject inverterFigures(JsonObject st, Plants.Device d)
    {
        double share = Plants.inverterShare(store, st);
        double p = Plants.kpi(st, "currentPower") * share;
        int strings = Math.max(1, Plants.i(st.getAsJsonObject("layout"), "strings"));
        JsonObject inv = st.getAsJsonObject("inverter");
        double eff = Plants.d(inv, "efficiency");
        double[] line = volts(inv, "lineVoltages");
        double[] phase = volts(inv, "phaseVoltages");
        JsonObject o = J.o("inverterId", String.valueOf(d.id), "constate", 1, "inputPower", J.round(p * 100 / eff),
                "inverterAlarmNum", alarmsOf(Plants.s(st, "sId"), d.id, d),
                "inverterInefficient", p > 0 ? 3 : 1, "gridConnectedPower", J.round(Plants.kpi(st, "dayPower") * share),
                "Uab", line[0], "Ubc", line[1], "Uca", line[2], "Ua", phase[0], "Ub", phase[1], "Uc", phase[2],
                "Ia", J.round(p * 1000 / 3 / phase[0]), "Ib", J.round(p * 1000 / 3 / phase[1]),
                "Ic", J.round(p * 1000 / 3 / phase[2]), "temp", Plants.d(inv, "temperature"),
                "powerFactor", Plants.d(inv, "powerFactor"), "gridFrequency", Plants.d(inv, "gridFrequency"),
                "activePower", J.round(p), "reactivePower", Plants.d(inv, "reactivePower"), "efficiency", eff,
                "totalPower", J.round(Plants.kpi(st, "totalPower") * share),
                "startTime", Plants.today() + Plants.clock(st, "startTime"), "thirdDevType", 0);
        double[] u = volts(inv, "stringVoltages");
        for (int k = 1; k <= strings; k++)
        {
            o.addProperty("pV" + k + "_U", u[k - 1]);
            o.addProperty("pV" + k + "_I", J.round(p * 100000 / eff / strings / u[k - 1]));
        }
        return o;
    }

    /** The seed inverter's voltages of the key (V). */
    private static double[] volts(JsonObject inv, String key)
    {
        JsonArray a = inv.getAsJsonArray(key);
        double[] out = new double[a.size()];
        for (int k = 0; k < out.length; k++)
        {
            out[k] = a.get(k).getAsDouble();
        }
        return out;
    }

    private Object inverterInfo(Req r)
    {
        long id = idOf(r);
        Plants.Device d = Plants.find(store, id);
        JsonObject st = Plants.stationOfDevice(store, id);
        if (d == null || st == null || !"inverter".equals(d.type))
        {
            return J.fail(404, "no inverter " + id);
        }
        return J.ok(inverterFigures(st, d));
    }

    /**
     * PlantConInverterInfo: a central inverter with its combiner boxes and branch currents, at the
     * DC voltage, phase voltages, temperature, frequency, power factor and efficiency of the
     * station's seed "inverter".
     */
    private Object conInverterInfo(Req r)
    {
        long id = idOf(r);
        Plants.Device d = Plants.find(store, id);
        JsonObject st = Plants.stationOfDevice(store, id);
        if (d == null || st == null || !"inverter".equals(d.type))
        {
            return J.fail(404, "no inverter " + id);
        }
        double p = Plants.kpi(st, "currentPower") * Plants.inverterShare(store, st);
        JsonObject inv = st.getAsJsonObject("inverter");
        double dc = Plants.d(inv, "dcVoltage");
        double eff = Plants.d(inv, "efficiency");
        double[] phase = volts(inv, "phaseVoltages");
        JsonArray boxes = new JsonArray();
        for (Plants.Device c : d.children)
        {
            boxes.add(J.o("combinerBoxId", c.id, "combinerBoxData_I", J.round(p * 1000 / dc / d.children.size())));
        }
        JsonObject o = J.o("conInverterId", d.id, "connstate", 1, "gridConnectedPower",
                J.round(Plants.kpi(st, "dayPower") * Plants.inverterShare(store, st)),
                "accumulatedPower", J.round(Plants.kpi(st, "totalPower") * Plants.inverterShare(store, st)),
                "temperature", Plants.d(inv, "temperature"), "dcInput_V", dc,
                "dcInput_I", J.round(p * 100000 / eff / dc), "dcInput_Power", J.round(p * 100 / eff),
                "ua", phase[0], "ub", phase[1], "uc", phase[2], "ia", J.round(p * 1000 / 3 / phase[0]),
                "ib", J.round(p * 1000 / 3 / phase[1]), "ic", J.round(p * 1000 / 3 / phase[2]), "acOutputPower", J.round(p),
                "gridFrequency", Plants.d(inv, "gridFrequency"), "powerFactor", Plants.d(inv, "powerFactor"),
                "combinerBoxList", boxes, "startTime", Plants.today() + Plants.clock(st, "startTime"));
        for (int k = 1; k <= d.children.size(); k++)
        {
            o.addProperty("i" + k, J.round(p * 1000 / dc / d.children.size()));
        }
        return J.ok(o);
    }

    /** PlantCombinerboxInfo: the box's strings (pvClusterList) and output at the seed inverter's DC voltage. */
    private Object combinerBoxInfo(Req r)
    {
        long id = idOf(r);
        Plants.Device d = Plants.find(store, id);
        JsonObject st = Plants.stationOfDevice(store, id);
        if (d == null || st == null || !"combinerBox".equals(d.type))
        {
            return J.fail(404, "no combiner box " + id);
        }
        int strings = Math.max(1, Plants.i(st.getAsJsonObject("layout"), "strings"));
        double p = Plants.kpi(st, "currentPower") * Plants.inverterShare(store, st);
        JsonObject inv = st.getAsJsonObject("inverter");
        double dc = Plants.d(inv, "dcVoltage");
        JsonArray clusters = new JsonArray();
        for (int k = 1; k <= strings; k++)
        {
            clusters.add(J.o("pvClusterId", (long) k, "pvClusterData_I", String.valueOf(J.round(p * 1000 / dc / strings))));
        }
        return J.ok(J.o("combinerBoxId", d.id, "connstate", 1, "devPvClusterNum", strings, "pvClusterList", clusters,
                "output_I", J.round(p * 1000 / dc), "output_U", dc, "temperature", Plants.d(inv, "boxTemperature"),
                "lightningStroke", 0));
    }

    /** PlantInverterPVInfo: pvNModuleCapacity of each string (W) and the business code. */
    private Object inverterPvInfo(Req r)
    {
        long id = idOf(r);
        Plants.Device d = Plants.find(store, id);
        JsonObject st = Plants.stationOfDevice(store, id);
        if (d == null || st == null)
        {
            return J.fail(404, "no inverter " + id);
        }
        int strings = Math.max(1, Plants.i(st.getAsJsonObject("layout"), "strings"));
        JsonObject o = J.o("busiCode", d.esn == null ? "" : d.esn);
        for (int k = 1; k <= strings; k++)
        {
            o.addProperty("pv" + k + "ModuleCapacity", J.round(d.capacity * 1000 / strings));
        }
        return J.ok(o);
    }

    /** PlantPowerRadIntCurveInfo: today's output (kW) and irradiance every five minutes. */
    private Object powerCurve(Req r)
    {
        JsonObject st = store.stationOf(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        return J.ok(J.o("stationName", Plants.s(st, "stationName"), "outKwList",
                Plants.fiveMinutes(Plants.hours(st)), "radiantList", Plants.fiveMinutes(Plants.radiantHours(st))));
    }

    // ---------------------------------------------------------------- assets

    /**
     * AssetList by level: blueprint (areas), blueprint/{area} (subarrays),
     * blueprint/{area}/{subarray} (inverters, DAUs, transformers), blueprint/{area}/{sub}/{inv}
     * (combiner boxes).
     */
    private Object blueprint(Req r)
    {
        String[] ids = r.rest.isEmpty() ? new String[0] : r.rest.split("/");
        JsonObject st = store.stationOf(r);
        if (st == null && ids.length > 0)
        {
            st = Plants.stationOfDevice(store, Long.parseLong(ids[0]));
        }
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        JsonObject o = J.o("stationName", Plants.s(st, "stationName"));
        List<Plants.Device> areas = Plants.areas(store, st);
        if (ids.length == 0)
        {
            JsonArray list = new JsonArray();
            for (Plants.Device a : areas)
            {
                list.add(J.o("areaId", a.id, "areaName", a.name));
            }
            o.add("areaList", list);
            return J.ok(o);
        }
        Plants.Device area = Plants.find(store, Long.parseLong(ids[0]));
        if (area == null)
        {
            return J.fail(404, "no area " + ids[0]);
        }
        o.addProperty("areaId", area.id);
        if (ids.length == 1)
        {
            JsonArray list = new JsonArray();
            for (Plants.Device s : area.children)
            {
                list.add(J.o("subarrayId", s.id, "subarrayName", s.name));
            }
            o.add("subarrayList", list);
            return J.ok(o);
        }
        Plants.Device sub = Plants.find(store, Long.parseLong(ids[1]));
        if (sub == null)
        {
            return J.fail(404, "no subarray " + ids[1]);
        }
        o.addProperty("subarrayId", sub.id);
        if (ids.length == 2)
        {
            JsonArray list = new JsonArray();
            for (Plants.Device v : sub.children)
            {
                list.add(J.o("inverterId", v.id, "inverterName", v.name, "inverterEsn", v.esn,
                        "inverterType", assetInverterType(v), "inverterCapacity", J.round(v.capacity)));
            }
            o.add("inverterList", list);
            o.add("dauList", new JsonArray());
            o.add("transformerList", new JsonArray());
            return J.ok(o);
        }
        Plants.Device inv = Plants.find(store, Long.parseLong(ids[2]));
        if (inv == null)
        {
            return J.fail(404, "no inverter " + ids[2]);
        }
        o.addProperty("inverterId", inv.id);
        JsonArray list = new JsonArray();
        for (Plants.Device c : inv.children)
        {
            list.add(J.o("combinerBoxId", c.id, "combinerBoxName", c.name));
        }
        o.add("combinerBoxList", list);
        return J.ok(o);
    }

    /**
     * The inverter type of the asset register: 1 a string inverter (no combiner boxes), 14 a central
     * inverter fed by combiner boxes, which is what the seed's station type 2 builds.
     */
    private static int assetInverterType(Plants.Device v)
    {
        return v.inverterType == 2 ? 14 : v.inverterType;
    }

    /** AssetAllList: the whole tree (areaList[subarrayList[inverterList[combinerBoxList]]]). */
    private Object blueprintAll(Req r)
    {
        JsonObject st = store.stationOf(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        JsonArray areas = new JsonArray();
        for (Plants.Device a : Plants.areas(store, st))
        {
            JsonArray subs = new JsonArray();
            for (Plants.Device s : a.children)
            {
                JsonArray invs = new JsonArray();
                for (Plants.Device v : s.children)
                {
                    JsonArray boxes = new JsonArray();
                    for (Plants.Device c : v.children)
                    {
                        boxes.add(J.o("combinerBoxId", c.id, "combinerBoxName", c.name));
                    }
                    invs.add(J.o("inverterId", v.id, "inverterName", v.name, "inverterEsn", v.esn,
                            "inverterType", assetInverterType(v), "inverterModel", Plants.s(st, "inverterModel"),
                            "combinerBoxList", boxes));
                }
                subs.add(J.o("subarrayId", s.id, "subarrayName", s.name, "inverterList", invs));
            }
            areas.add(J.o("areaId", a.id, "areaName", a.name, "subarrayList", subs));
        }
        return J.ok(J.o("stationName", Plants.s(st, "stationName"), "areaList", areas));
    }

    /** AssetUpdatetimeInfo: when the station's asset register last changed. */
    private Object updateTime(Req r)
    {
        JsonObject st = store.stationOf(r);
        long t = st != null && st.has("assetUpdateTime") ? st.get("assetUpdateTime").getAsLong()
                : (long) Plants.d(st, "devoteDate");
        return J.ok(J.o("updataTime", t));
    }

    /** The reported asset of an ESN (kept in "assets"), or the inverter with that ESN. */
    private JsonObject assetByEsn(String esn)
    {
        synchronized (store)
        {
            for (JsonElement e : store.arr("assets"))
            {
                if (esn.equals(Plants.s(e.getAsJsonObject(), "esnCode")))
                {
                    return e.getAsJsonObject();
                }
            }
        }
        for (JsonObject st : store.allStations())
        {
            for (Plants.Device v : Plants.inverters(store, st))
            {
                if (esn.equals(v.esn))
                {
                    return J.o("esnCode", v.esn, "busiCode", v.esn, "vendorName", Plants.s(st, "inverterVendor"),
                            "devType", "1", "devId", v.id, "devVersion", Plants.s(st, "inverterModel"),
                            "longitude", Plants.d(st, "longitude"), "latitude", Plants.d(st, "latitude"));
                }
            }
        }
        return null;
    }

    /** AssetScanResult: the asset of a scanned ESN (esnCode in the query). */
    private Object scanQuery(Req r)
    {
        JsonObject a = assetByEsn(r.s("esnCode"));
        if (a == null)
        {
            return J.fail(404, "unknown esn");
        }
        return J.ok(a.deepCopy());
    }

    /** AssetReportInfo: keeps the reported asset (PUT body) and answers it back. */
    private Object assetReport(Req r)
    {
        String esn = r.s("esnCode");
        JsonObject a;
        synchronized (store)
        {
            a = assetByEsn(esn);
            JsonObject kept = null;
            for (JsonElement e : store.arr("assets"))
            {
                if (esn.equals(Plants.s(e.getAsJsonObject(), "esnCode")))
                {
                    kept = e.getAsJsonObject();
                }
            }
            if (kept == null)
            {
                kept = a == null ? J.o("esnCode", esn) : a.deepCopy();
                store.arr("assets").add(kept);
            }
            for (String k : r.body.keySet())
            {
                kept.add(k, r.body.get(k));
            }
            JsonObject st = Plants.stationOfDevice(store, r.l("devId", -1));
            if (st != null)
            {
                st.addProperty("assetUpdateTime", System.currentTimeMillis());
            }
            a = kept.deepCopy();
        }
        return J.ok(a);
    }

    /** HouseholdLocaltionInfo (PUT): keeps the station's address and position. */
    private Object stationAddress(Req r)
    {
        JsonObject st = store.stationOf(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        synchronized (store)
        {
            for (String k : new String[] {"longitude", "latitude", "address", "stationAddress"})
            {
                if (r.body.has(k))
                {
                    st.add(k, r.body.get(k));
                }
            }
        }
        return J.ok(J.o("isSuccess", "true"));
    }
}
