package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group KPIs (appGroupKpi/*, GroupKpiProvider): the group's figures summed over the user's stations
 * (or one domain's, when domainId is given), per-station lists, the JYT reports and the
 * maintenance centre list.
 */
final class GroupRoutes
{
    private final Store store;

    private Router router;

    /** Address ("127.0.0.1:port") of each centre that has a monitoring system, started on first ask. */
    private final Map<String, String> centreAddresses = new HashMap<>();

    GroupRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        router = r;
        r.add("appGroupKpi/getGroupInfoKpi", this::groupInfo);
        r.add("appGroupKpi/getGroupPowerPandectKpi", this::powerPandect);
        r.add("appGroupKpi/getGroupEnvironmentKpi", this::environment);
        r.add("appGroupKpi/getGroupConstructKpi", this::construct);
        r.add("appGroupKpi/getGroupTicketKpi", this::tickets);
        r.add("appGroupKpi/getGroupProductPower", this::productPower);
        r.add("appGroupKpi/getGroupPowerKpi", this::powerKpi);
        r.add("appGroupKpi/listStationPowerPR", this::stationPr);
        r.add("appGroupKpi/listStationFulfilmentRatio", this::stationFulfilment);
        r.add("appGroupKpi/listStationPerformanceRatio", this::stationPerformance);
        r.add("appGroupKpi/listStationTicket", this::stationTickets);
        r.add("appGroupKpi/listStationInfo", this::stationInfo);
        r.add("appGroupKpi/listStationDayPower", this::stationDayPower);
        r.add("appGroupKpi/listStationTemperature", this::stationTemperature);
        r.add("appGroupKpi/listGroupCenterInfo", this::centerInfo);
        r.add("appGroupKpi/stationPlanForJYT", this::planForJyt);
        r.add("appGroupKpi/productPowerPK", this::productPowerPk);
        r.add("appGroupKpi/getCustomizedInfo", this::customizedInfo);
        r.add("appGroupKpi/findAllAppConf", this::maintainCenters);
        r.add("appGroupKpi/groupUnification", this::unification);
    }

    /** The user's stations, only those of domainId when one is given. */
    static List<JsonObject> stations(Store store, Req r)
    {
        String domain = r.s("domainId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : store.stationsOf(r.user))
        {
            if (domain.isEmpty() || domain.equals(Plants.s(st, "domainId")) || domain.equals(groupId(store)))
            {
                out.add(st);
            }
        }
        return out;
    }

    static String groupId(Store store)
    {
        return Plants.s(store.obj("group"), "domainId");
    }

    /** One entry of a level of the group's tree: a region (with its stations) or one station. */
    private static final class Entry
    {
        final String id;
        final String name;
        final boolean region;
        final List<JsonObject> sts;

        Entry(String id, String name, boolean region, List<JsonObject> sts)
        {
            this.id = id;
            this.name = name;
            this.region = region;
            this.sts = sts;
        }
    }

    /**
     * The level the request asks for: at the top (no domainId, or the group's own) one entry per
     * region holding the user's stations, inside a region one entry per station.
     */
    private List<Entry> level(Req r)
    {
        List<Entry> out = new ArrayList<>();
        String domain = r.s("domainId");
        if (domain.isEmpty() || domain.equals(groupId(store)))
        {
            for (JsonElement e : store.obj("group").getAsJsonArray("domains"))
            {
                JsonObject d = e.getAsJsonObject();
                List<JsonObject> sts = domainStations(r, Plants.s(d, "domainId"));
                if (!sts.isEmpty())
                {
                    out.add(new Entry(Plants.s(d, "domainId"), Plants.s(d, "domainName"), true, sts));
                }
            }
            return out;
        }
        for (JsonObject st : stations(store, r))
        {
            List<JsonObject> one = new ArrayList<>();
            one.add(st);
            out.add(new Entry(Plants.s(st, "sId"), Plants.s(st, "stationName"), false, one));
        }
        return out;
    }

    static double[] sumArrays(List<JsonObject> sts, java.util.function.Function<JsonObject, double[]> f)
    {
        double[] out = null;
        for (JsonObject st : sts)
        {
            double[] a = f.apply(st);
            if (out == null)
            {
                out = a.clone();
            }
            else
            {
                for (int k = 0; k < out.length && k < a.length; k++)
                {
                    out[k] += a[k];
                }
            }
        }
        return out == null ? new double[0] : out;
    }

    /**
     * The page (page, pageSize) of the rows ordered by queryField (queryOrderby DESC or ASC);
     * all rows when no page is asked.
     */
    static JsonArray page(Req r, List<JsonObject> rows)
    {
        final String field = r.s("queryField");
        final boolean desc = !"ASC".equalsIgnoreCase(r.s("queryOrderby"));
        if (!field.isEmpty())
        {
            rows.sort((a, b) -> {
                double x = a.has(field) ? a.get(field).getAsDouble() : 0;
                double y = b.has(field) ? b.get(field).getAsDouble() : 0;
                return desc ? Double.compare(y, x) : Double.compare(x, y);
            });
        }
        int size = r.i("pageSize", 0);
        int from = size <= 0 ? 0 : Math.min(rows.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.subList(from, to))
        {
            out.add(row);
        }
        return out;
    }

    static double sum(List<JsonObject> sts, String kpi)
    {
        double s = 0;
        for (JsonObject st : sts)
        {
            s += Plants.kpi(st, kpi);
        }
        return s;
    }

    static double capacity(List<JsonObject> sts)
    {
        double s = 0;
        for (JsonObject st : sts)
        {
            s += Plants.d(st, "installCapacity");
        }
        return s;
    }

    /** Capacity of the stations in operation (stationState 0). */
    static double onlineCapacity(List<JsonObject> sts)
    {
        double s = 0;
        for (JsonObject st : sts)
        {
            if (Plants.i(st, "stationState") == 0)
            {
                s += Plants.d(st, "installCapacity");
            }
        }
        return s;
    }

    static double[] sumSeries(List<JsonObject> sts, int unit)
    {
        double[] out = null;
        for (JsonObject st : sts)
        {
            double[] s = Plants.series(st, unit);
            if (out == null)
            {
                out = s;
            }
            else
            {
                for (int k = 0; k < out.length && k < s.length; k++)
                {
                    out[k] += s[k];
                }
            }
        }
        return out == null ? new double[0] : out;
    }

    static double[] planSeries(List<JsonObject> sts, int unit)
    {
        double[] out = new double[12];
        for (JsonObject st : sts)
        {
            double[] p = Plants.planMonths(st);
            for (int k = 0; k < 12; k++)
            {
                out[k] += p[k];
            }
        }
        if (unit == 1)
        {
            return out;
        }
        int m = Calendar.getInstance().get(Calendar.MONTH);
        int n = unit == 2 ? Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) : 24;
        double[] per = new double[n];
        for (int k = 0; k < n; k++)
        {
            per[k] = unit == 2 ? out[m] / n : 0;
        }
        return per;
    }

    static double ratio(double a, double b)
    {
        return b == 0 ? 0 : J.round(a / b * 100);
    }

    private Object groupInfo(Req r)
    {
        JsonObject g = store.obj("group");
        List<JsonObject> sts = stations(store, r);
        long days = (System.currentTimeMillis() - (long) Plants.d(g, "startDate")) / 86400000L;
        return J.ok(J.o("groupName", Plants.s(g, "groupName"), "groupEnName", Plants.s(g, "groupEnName"),
                "installedCapacity", capacity(sts), "groupRunDay", days, "onlineCapacity", onlineCapacity(sts),
                "isGoup", Plants.s(g, "isGroup")));
    }

    /** GroupPowerPandect reads "data" of "data": this year's energy, plan ratio, today's energy. */
    private Object powerPandect(Req r)
    {
        List<JsonObject> sts = stations(store, r);
        double year = sum(sts, "yearPower");
        Calendar today = Calendar.getInstance();
        return J.ok2(J.o("productPower", year, "fulfilmentRatio", ratio(year, sum(sts, "planYearPower")),
                "currentProductPower", sts.stream().mapToDouble(st -> Plants.day(st, today)).sum()));
    }

    private Object environment(Req r)
    {
        double total = sum(stations(store, r), "totalPower");
        return J.ok(J.o("reductionCO2", J.round(Plants.co2(total)), "reductionCoal", J.round(Plants.coal(total)),
                "reductionTree", J.round(Plants.trees(total)), "plantingTrees", J.round(Plants.trees(total))));
    }

    private Object construct(Req r)
    {
        List<JsonObject> sts = stations(store, r);
        JsonObject c = store.obj("group").getAsJsonObject("construct");
        // capacities in MW (the JYT pie formats MW); the seed holds kW
        return J.ok(J.o("installedName", "Installed", "installedCapacity", capacity(sts) / 1000,
                "installedCapacityNum", sts.size(), "planName", "Planned",
                "planCapacity", Plants.d(c, "planCapacity") / 1000, "planCapacityNum", Plants.i(c, "planCapacityNum"),
                "planingName", "Under construction", "planingCapacity", Plants.d(c, "planingCapacity") / 1000,
                "planingCapacityNum", Plants.i(c, "planingCapacityNum"),
                "buyingName", "Being bought", "buyingCapacity", Plants.d(c, "buyingCapacity") / 1000,
                "buyingCapacityNum", Plants.i(c, "buyingCapacityNum")));
    }

    /** Ticket figures of a station (seed "ticketStats"). */
    static int ticketStat(JsonObject st, String key)
    {
        return Plants.i(st.getAsJsonObject("ticketStats"), key);
    }

    /** Hours spent on a station's tickets of a kind (seed "ticketStats", e.g. workTicketHours for workTicketNum). */
    static double ticketHours(JsonObject st, String numKey)
    {
        return Plants.d(st.getAsJsonObject("ticketStats"), numKey.replace("Num", "Hours"));
    }

    static final String[] TICKET_KEYS = {"workTicketNum", "operationTicketNum", "flawTicketNum",
            "workTicketClosedLoop", "operationTicketClosedLoop", "flawTicketClosedLoop"};

    static JsonObject ticketFigures(List<JsonObject> sts)
    {
        JsonObject o = new JsonObject();
        for (String k : TICKET_KEYS)
        {
            int n = 0;
            for (JsonObject st : sts)
            {
                n += ticketStat(st, k);
            }
            o.addProperty(k, n);
        }
        for (String kind : new String[] {"workTicket", "operationTicket", "flawTicket"})
        {
            o.addProperty(kind + "OpenLoop", o.get(kind + "Num").getAsInt() - o.get(kind + "ClosedLoop").getAsInt());
        }
        return o;
    }

    private Object tickets(Req r)
    {
        return J.ok(ticketFigures(stations(store, r)));
    }

    /** GroupProductPower: the energy of each day of the month of statisticTime. */
    private Object productPower(Req r)
    {
        Calendar c = Plants.at(store, r.l("statisticTime", 0));
        return J.ok(J.o("productPower", sumArrays(stations(store, r),
                st -> Plants.days(st, c.get(Calendar.YEAR), c.get(Calendar.MONTH)))));
    }

    /**
     * GroupPower (planPower, productPower by month) and the JYT GroupPowerJYT (planPowerRate,
     * productPower, theoryPower) share this path. dateType picks the steps of the period of
     * statisticTime: 3 the days of its month, 2 (and none, GroupPower) the months of its year, 1 the
     * five years up to it. Theoretical power goes with each step's energy as today's theoryPower
     * with dayPower.
     */
    private Object powerKpi(Req r)
    {
        List<JsonObject> sts = stations(store, r);
        int type = r.i("dateType", 2);
        Calendar c = Plants.at(store, r.l("statisticTime", 0));
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        java.util.function.Function<JsonObject, double[]> steps = st -> type == 3 ? Plants.days(st, y, m)
                : type == 1 ? Plants.years(st, y) : Plants.months(st, y);
        double[] power = sumArrays(sts, steps);
        double[] plan = sumArrays(sts, st -> planSteps(st, type, power.length, m));
        double[] rate = new double[power.length];
        for (int k = 0; k < power.length; k++)
        {
            rate[k] = k < plan.length ? ratio(power[k], plan[k]) : 0;
        }
        return J.ok(J.o("planPower", plan, "productPower", power, "planPowerRate", rate,
                "theoryPower", sumArrays(sts, st -> Plants.scale(steps.apply(st), Plants.perKwh(st, "theoryPower")))));
    }

    /** Planned energy of each step: the months' plans (type 2), or a day's share of the month's (3), or the year's (1). */
    private static double[] planSteps(JsonObject st, int type, int n, int month)
    {
        if (type == 2)
        {
            return Plants.planMonths(st);
        }
        double[] out = new double[n];
        java.util.Arrays.fill(out, type == 3 ? Plants.planMonths(st)[month] / n : Plants.kpi(st, "planYearPower"));
        return out;
    }

    private static JsonObject station(JsonObject st)
    {
        return J.o("stationId", Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName"));
    }

    /** Stations by performance ratio, highest first (the screens show the first ones as the top). */
    private Object stationPr(Req r)
    {
        JsonArray list = new JsonArray();
        List<JsonObject> sts = stations(store, r);
        sts.sort((a, b) -> Double.compare(Plants.kpi(b, "pr"), Plants.kpi(a, "pr")));
        for (JsonObject st : sts)
        {
            list.add(J.with(station(st), "performanceRatio", Plants.kpi(st, "pr"), "isShowNoEnvironmental", "0",
                    "haveEnvironmentalInstrument", 1));
        }
        return J.ok(J.o("list", list));
    }

    private Object stationFulfilment(Req r)
    {
        JsonArray list = new JsonArray();
        for (Entry e : level(r))
        {
            list.add(J.o("stationId", e.id, "stationName", e.name, "fulfilmentRatio",
                    ratio(sum(e.sts, "yearPower"), sum(e.sts, "planYearPower")),
                    "planPower", sumArrays(e.sts, Plants::planMonths), "productPower", sumArrays(e.sts, Plants::months),
                    "type", e.region ? 1 : 2, "isCanClick", e.region ? 1 : 0));
        }
        return J.ok(J.o("list", list));
    }

    /**
     * StationPerRatioStatList: the stations' PR, the year's energy and irradiation; capacities in MW
     * (the PR screens show them as MW).
     */
    private Object stationPerformance(Req r)
    {
        JsonArray stations = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            stations.add(J.with(station(st), "performanceRatio", Plants.kpi(st, "pr"),
                    "installedCapacity", Plants.d(st, "installCapacity") / 1000,
                    "onlineCapacity", Plants.i(st, "stationState") == 0 ? Plants.d(st, "installCapacity") / 1000 : 0,
                    "productPower", Plants.kpi(st, "yearPower"),
                    "radiationIntensity", J.round(Plants.radiation(st, Plants.kpi(st, "yearPower"))),
                    "haveEnvironmentalInstrument", 1, "isShowNoEnvironmental", "0"));
        }
        return J.ok(J.o("list", J.a(J.o("powerYear", Calendar.getInstance().get(Calendar.YEAR), "stationList", stations))));
    }

    /** Per-station ticket numbers of one type (ticketType 1 work, 2 operation, 3 defect). */
    private Object stationTickets(Req r)
    {
        String key;
        switch (r.s("ticketType"))
        {
        case "2":
            key = "operationTicketNum";
            break;
        case "3":
            key = "flawTicketNum";
            break;
        default:
            key = "workTicketNum";
            break;
        }
        JsonArray list = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            int n = ticketStat(st, key);
            list.add(J.with(station(st), "ticketNum", n, "ticketHour", ticketHours(st, key)));
        }
        return J.ok(J.o("list", list));
    }

    /**
     * At the group's top (no domainId, or the group's own) one domain point (type 1, with radius)
     * per region holding the user's plants; inside a region its plants. Household stations
     * (stationType 3) are left to appHouseHold/getStationList. Capacities in MW (the group maps'
     * lists show a plant's as MW).
     */
    private Object stationInfo(Req r)
    {
        JsonArray list = new JsonArray();
        String domain = r.s("domainId");
        if (domain.isEmpty() || domain.equals(groupId(store)))
        {
            for (JsonElement e : store.obj("group").getAsJsonArray("domains"))
            {
                JsonObject d = e.getAsJsonObject();
                List<JsonObject> sts = new ArrayList<>();
                for (JsonObject st : domainStations(r, Plants.s(d, "domainId")))
                {
                    if (Plants.i(st, "stationType") != 3)
                    {
                        sts.add(st);
                    }
                }
                if (!sts.isEmpty())
                {
                    list.add(J.o("stationId", Plants.s(d, "domainId"), "stationName", Plants.s(d, "domainName"), "ip", "",
                            "stationLongitude", Plants.d(d, "longitude"), "stationLatitude", Plants.d(d, "latitude"),
                            "installedCapacity", capacity(sts) / 1000, "onlineCapacity", onlineCapacity(sts) / 1000,
                            "stationState", 0, "stationType", 1, "inverterType", 1, "type", 1,
                            "radius", Plants.d(d, "radius")));
                }
            }
            return J.ok(J.o("list", list));
        }
        for (JsonObject st : stations(store, r))
        {
            if (Plants.i(st, "stationType") == 3)
            {
                continue;
            }
            list.add(J.with(station(st), "ip", store.server.hostPort(), "stationLongitude", Plants.d(st, "longitude"),
                    "stationLatitude", Plants.d(st, "latitude"), "installedCapacity", Plants.d(st, "installCapacity") / 1000,
                    "onlineCapacity", Plants.i(st, "stationState") == 0 ? Plants.d(st, "installCapacity") / 1000 : 0,
                    "stationState", Plants.i(st, "stationState"), "stationType", Plants.i(st, "stationType"),
                    "inverterType", Plants.i(st, "inverterType")));
        }
        return J.ok(J.o("list", list));
    }

    /** StationDayPower: the energy of the day of statisticTime, per region or station. */
    private Object stationDayPower(Req r)
    {
        Calendar c = Plants.at(store, r.l("statisticTime", 0));
        JsonArray list = new JsonArray();
        for (Entry e : level(r))
        {
            double day = 0;
            for (JsonObject st : e.sts)
            {
                day += Plants.day(st, c);
            }
            list.add(J.o("stationId", e.id, "stationName", e.name, "productPower", J.round(day),
                    "type", e.region ? 1 : 2, "isCanClick", e.region ? 1 : 0));
        }
        return J.ok(J.o("list", list));
    }

    private Object stationTemperature(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            list.add(J.with(station(st), "temperature", Plants.kpi(st, "temperature"),
                    "radiant", Plants.kpi(st, "dayRadiant"), "radiationIntensity", Plants.kpi(st, "radiant")));
        }
        return J.ok(J.o("list", list));
    }

    private Object centerInfo(Req r)
    {
        JsonObject g = store.obj("group");
        return J.ok(J.o("groupCenterName", Plants.s(g, "centerName"), "groupLongitude", Plants.d(g, "longitude"),
                "groupLatitude", Plants.d(g, "latitude")));
    }

    /** PlanApprochBean: one row per domain (totalNum beside the "data" array). */
    private Object planForJyt(Req r)
    {
        List<JsonObject> rows = new ArrayList<>();
        for (Entry e : level(r))
        {
            List<JsonObject> sts = e.sts;
            double year = sum(sts, "yearPower");
            double theory = 0;
            for (JsonObject st : sts)
            {
                theory += Plants.kpi(st, "yearPower") * Plants.perKwh(st, "theoryPower");
            }
            rows.add(J.o("domainId", e.id, "name", e.name,
                    "fulfilmentRatio", ratio(year, sum(sts, "planYearPower")), "isCanClick", e.region ? 1 : 0,
                    "planPower", sum(sts, "planYearPower"), "powerCuts", sum(sts, "powerCuts"),
                    "gridConnectedPower", year, "theoryPower", J.round(theory), "totalNum", sts.size(),
                    "stationType", String.valueOf(Plants.i(sts.get(0), "stationType")),
                    "inverterType", String.valueOf(Plants.i(sts.get(0), "inverterType"))));
        }
        return J.ok2(page(r, rows), "totalNum", rows.size());
    }

    private List<JsonObject> domainStations(Req r, String domainId)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : store.stationsOf(r.user))
        {
            if (domainId.equals(Plants.s(st, "domainId")))
            {
                out.add(st);
            }
        }
        return out;
    }

    private Object productPowerPk(Req r)
    {
        List<JsonObject> rows = new ArrayList<>();
        for (Entry e : level(r))
        {
            double cap = capacity(e.sts);
            double year = sum(e.sts, "yearPower");
            rows.add(J.o("totalNum", e.sts.size(), "gridConnectedPower", year, "domainId", e.id,
                    "sName", e.name, "installCapacity", cap,
                    "inverterType", Plants.i(e.sts.get(0), "inverterType"), "isCanClick", e.region ? 1 : 0,
                    "onlineCapacity", onlineCapacity(e.sts),
                    "preProductPowerMW", J.round(cap == 0 ? 0 : year / (cap / 1000)),
                    "radiation", J.round(sum(e.sts, "dayRadiant") / e.sts.size()), "stationcounts", e.sts.size(),
                    "stationType", Plants.i(e.sts.get(0), "stationType")));
        }
        return J.ok2(page(r, rows), "totalNum", rows.size());
    }

    /** CustomizedInfo (JYT home): station numbers and capacity by state, output and energy. */
    private Object customizedInfo(Req r)
    {
        List<JsonObject> sts = stations(store, r);
        JsonObject g = store.obj("group");
        String[] names = {"In operation", "Under construction", "Planned", "Merged"};
        // capacities in MW (the JYT home formats MW); the seed holds kW
        double[] cap = new double[4];
        int[] num = new int[4];
        for (JsonObject st : sts)
        {
            int s = Math.max(0, Math.min(3, Plants.i(st, "stationState")));
            cap[s] += Plants.d(st, "installCapacity") / 1000;
            num[s]++;
        }
        JsonObject o = J.o("totalStationNum", String.valueOf(sts.size()), "totalCapacity", capacity(sts) / 1000,
                "curPower", sum(sts, "currentPower"), "monthPower", sum(sts, "monthPower"),
                "yearPower", sum(sts, "yearPower"),
                "monthFulfilmentRatio", ratio(sum(sts, "monthPower"),
                        sum(sts, "planYearPower") * Plants.MONTH_PROFILE[Calendar.getInstance().get(Calendar.MONTH)]),
                "yearFulfilmentRatio", ratio(sum(sts, "yearPower"), sum(sts, "planYearPower")),
                "runDay", (double) ((System.currentTimeMillis() - (long) Plants.d(g, "startDate")) / 86400000L),
                "installedCapacity", capacity(sts) / 1000, "allPower", sum(sts, "totalPower"),
                "performanceRatio", sts.isEmpty() ? 0 : J.round(sum(sts, "pr") / sts.size()));
        for (int k = 0; k < 4; k++)
        {
            o.addProperty("stationStateName" + (k + 1), names[k]);
            o.addProperty("stationStateNum" + (k + 1), num[k]);
            o.addProperty("stationStateCapacity" + (k + 1), cap[k]);
        }
        return J.ok(o);
    }

    /**
     * GroupMaintainCenterBean: [[name, address]] of the maintenance centres. A centre named in the
     * seed's "maintainCenterSystems" is its own server (see {@link #system}); any other one is this
     * stand-in.
     */
    private Object maintainCenters(Req r) throws IOException
    {
        JsonObject systems = store.obj("group").getAsJsonObject("maintainCenterSystems");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.obj("group").getAsJsonArray("maintainCenters"))
        {
            String name = e.getAsString();
            String address = store.server.hostPort();
            if (systems != null && systems.has(name))
            {
                if (!centreAddresses.containsKey(name))
                {
                    JsonObject sys = systems.getAsJsonObject(name);
                    String kpi = system(Plants.s(sys, "kpiVersion"), null);
                    centreAddresses.put(name, system(Plants.s(sys, "version"), kpi));
                }
                address = centreAddresses.get(name);
            }
            list.add(J.a(name, "http://" + address));
        }
        return J.ok2(list);
    }

    /** The centres' servers, stopped with the stand-in. */
    private final List<HttpServer> centreServers = new java.util.concurrent.CopyOnWriteArrayList<>();

    void stop()
    {
        for (HttpServer http : centreServers)
        {
            http.stop(0);
        }
    }

    /**
     * A maintenance centre's server, or the KPI server behind it, on its own port of 127.0.0.1: it
     * answers app/version with its own version, push/getAppkpiIp (when it has one) with its KPI
     * server's address, and everything else as this stand-in does, for the same signed-in users.
     * It stops with the stand-in.
     */
    private String system(String version, String kpiAddress) throws IOException
    {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/", ex -> answer(ex, version, kpiAddress));
        centreServers.add(http);
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try
        {
            starter.join();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    private void answer(HttpExchange ex, String version, String kpiAddress) throws IOException
    {
        Reply reply;
        try
        {
            Req req = new Req(ex, ex.getRequestBody().readAllBytes());
            if (req.path.equals("app/version"))
            {
                Store.User u;
                synchronized (store)
                {
                    u = store.userOfToken(req.cookies.get("token"));
                }
                reply = Reply.json(200, J.ok(J.o("serverVersion", store.obj("server").get("serverVersion").getAsString(),
                        "version", version, "username", u == null ? "" : u.name, "isXieXin", false, "isImage", false)));
            }
            else if (req.path.equals("push/getAppkpiIp") && kpiAddress != null)
            {
                String[] hp = kpiAddress.split(":");
                reply = Reply.json(200, J.ok000(J.o("appkpiIP", hp[0], "appkpiPort", Integer.parseInt(hp[1]),
                        "isOpen", "true")));
            }
            else
            {
                reply = router.dispatch(req, store);
            }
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

    /**
     * GroupUnification (ApiTestActivity): one row per year (statisticUnit 1), month (2) or day (3)
     * from statisticTimeFrom to statisticTimeTo (yyyyMMdd), each with display_time and fieldValue
     * holding every field named in fieldName: the energy of that period for "productPower", else
     * the sum of that seed KPI over the user's stations.
     */
    private Object unification(Req r)
    {
        int unit = r.i("statisticUnit", 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        Calendar c = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        try
        {
            c.setTime(f.parse(r.s("statisticTimeFrom")));
            to.setTime(f.parse(r.s("statisticTimeTo")));
        }
        catch (ParseException e)
        {
            return J.fail(1, "statisticTimeFrom / statisticTimeTo must be yyyyMMdd");
        }
        if (unit < 1 || unit > 3)
        {
            return J.fail(1, "statisticUnit must be 1, 2 or 3");
        }
        List<JsonObject> sts = stations(store, r);
        JsonArray rows = new JsonArray();
        while (!c.after(to) && rows.size() < 400)
        {
            JsonObject values = new JsonObject();
            for (String name : r.s("fieldName").split(","))
            {
                if (!name.isEmpty())
                {
                    values.addProperty(name, "productPower".equals(name) ? periodPower(sts, unit, c) : sum(sts, name));
                }
            }
            rows.add(J.o("display_time", f.format(c.getTime()), "fieldValue", values));
            c.add(unit == 1 ? Calendar.YEAR : unit == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
        }
        return J.okArr(rows);
    }

    /** The stations' energy of the year, month or day holding c (0 outside the seed's years). */
    private static double periodPower(List<JsonObject> sts, int unit, Calendar c)
    {
        double p = 0;
        for (JsonObject st : sts)
        {
            p += Plants.energy(st, unit, c);
        }
        return J.round(p);
    }
}
