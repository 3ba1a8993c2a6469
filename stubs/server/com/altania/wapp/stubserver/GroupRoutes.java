package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Group KPIs (appGroupKpi/*, GroupKpiProvider): the group's figures summed over the user's stations
 * (or one domain's, when domainId is given), per-station lists, the JYT reports and the
 * maintenance centre list.
 */
final class GroupRoutes
{
    private final Store store;

    GroupRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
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
        r.add("appGroupKpi/getCompletionRate", this::completionRate);
        r.add("appGroupKpi/productPowerPK", this::productPowerPk);
        r.add("appGroupKpi/getPowerRationing", this::powerRationing);
        r.add("appGroupKpi/getGridPower", this::gridPower);
        r.add("appGroupKpi/getCustomizedInfo", this::customizedInfo);
        r.add("appGroupKpi/findAllAppConf", this::maintainCenters);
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

    /** GroupPowerPandect reads "data" of "data": this year's energy, plan ratio, current output. */
    private Object powerPandect(Req r)
    {
        List<JsonObject> sts = stations(store, r);
        double year = sum(sts, "yearPower");
        return J.ok2(J.o("productPower", year, "fulfilmentRatio", ratio(year, sum(sts, "planYearPower")),
                "currentProductPower", sum(sts, "currentPower")));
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
        return J.ok(J.o("installedName", "Installed", "installedCapacity", capacity(sts), "installedCapacityNum", sts.size(),
                "planName", "Planned", "planCapacity", Plants.d(c, "planCapacity"),
                "planCapacityNum", Plants.i(c, "planCapacityNum"), "planingName", "Under construction",
                "planingCapacity", Plants.d(c, "planingCapacity"), "planingCapacityNum", Plants.i(c, "planingCapacityNum"),
                "buyingName", "Being bought", "buyingCapacity", Plants.d(c, "buyingCapacity"),
                "buyingCapacityNum", Plants.i(c, "buyingCapacityNum")));
    }

    /** Ticket figures of a station (seed "ticketStats"). */
    static int ticketStat(JsonObject st, String key)
    {
        return Plants.i(st.getAsJsonObject("ticketStats"), key);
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

    private Object productPower(Req r)
    {
        return J.ok(J.o("productPower", sumSeries(stations(store, r), 2)));
    }

    /**
     * GroupPower (planPower, productPower by month) and the JYT GroupPowerJYT (planPowerRate,
     * productPower, theoryPower by dateType: 1 year, 2 month, 3 day) share this path.
     */
    private Object powerKpi(Req r)
    {
        List<JsonObject> sts = stations(store, r);
        int unit = r.i("dateType", 1);
        double[] power = sumSeries(sts, unit);
        double[] plan = planSeries(sts, unit);
        double[] rate = new double[power.length];
        for (int k = 0; k < power.length; k++)
        {
            rate[k] = k < plan.length ? ratio(power[k], plan[k]) : 0;
        }
        return J.ok(J.o("planPower", plan, "productPower", power, "planPowerRate", rate,
                "theoryPower", Plants.scale(power, 1.1)));
    }

    private static JsonObject station(JsonObject st)
    {
        return J.o("stationId", Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName"));
    }

    private Object stationPr(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            list.add(J.with(station(st), "performanceRatio", Plants.kpi(st, "pr"), "isShowNoEnvironmental", "0",
                    "haveEnvironmentalInstrument", 1));
        }
        return J.ok(J.o("list", list));
    }

    private Object stationFulfilment(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            list.add(J.with(station(st), "fulfilmentRatio",
                    ratio(Plants.kpi(st, "yearPower"), Plants.kpi(st, "planYearPower")),
                    "planPower", Plants.planMonths(st), "productPower", Plants.months(st), "type", 1, "isCanClick", 1));
        }
        return J.ok(J.o("list", list));
    }

    private Object stationPerformance(Req r)
    {
        JsonArray stations = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            stations.add(J.with(station(st), "performanceRatio", Plants.kpi(st, "pr"),
                    "installedCapacity", Plants.d(st, "installCapacity"),
                    "onlineCapacity", Plants.i(st, "stationState") == 0 ? Plants.d(st, "installCapacity") : 0,
                    "productPower", Plants.kpi(st, "yearPower"), "radiationIntensity", Plants.kpi(st, "dayRadiant") * 300,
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
            list.add(J.with(station(st), "ticketNum", n, "ticketHour", n * 3));
        }
        return J.ok(J.o("list", list));
    }

    private Object stationInfo(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            list.add(J.with(station(st), "ip", store.server.hostPort(), "stationLongitude", Plants.d(st, "longitude"),
                    "stationLatitude", Plants.d(st, "latitude"), "installedCapacity", Plants.d(st, "installCapacity"),
                    "onlineCapacity", Plants.i(st, "stationState") == 0 ? Plants.d(st, "installCapacity") : 0,
                    "stationState", Plants.i(st, "stationState"), "stationType", Plants.i(st, "stationType"),
                    "inverterType", Plants.i(st, "inverterType")));
        }
        return J.ok(J.o("list", list));
    }

    private Object stationDayPower(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            list.add(J.with(station(st), "productPower", Plants.kpi(st, "dayPower"), "type", 1, "isCanClick", 1));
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
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.obj("group").getAsJsonArray("domains"))
        {
            JsonObject d = e.getAsJsonObject();
            List<JsonObject> sts = domainStations(r, Plants.s(d, "domainId"));
            if (sts.isEmpty())
            {
                continue;
            }
            double year = sum(sts, "yearPower");
            rows.add(J.o("domainId", Plants.s(d, "domainId"), "name", Plants.s(d, "domainName"),
                    "fulfilmentRatio", ratio(year, sum(sts, "planYearPower")), "isCanClick", 1,
                    "planPower", sum(sts, "planYearPower"), "powerCuts", sum(sts, "powerCuts"),
                    "gridConnectedPower", year, "theoryPower", J.round(year * 1.1), "totalNum", sts.size(),
                    "stationType", String.valueOf(Plants.i(sts.get(0), "stationType")),
                    "inverterType", String.valueOf(Plants.i(sts.get(0), "inverterType"))));
        }
        return J.ok2(rows, "totalNum", rows.size());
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

    private Object completionRate(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            double grid = Plants.kpi(st, "yearPower");
            double theory = J.round(grid * 1.1);
            rows.add(J.o("sId", Plants.s(st, "sId"), "sName", Plants.s(st, "stationName"), "type", 1,
                    "gridPower", grid, "theoryPower", theory, "lossPower", J.round(theory - grid),
                    "completionRate", ratio(grid, Plants.kpi(st, "planYearPower"))));
        }
        return J.ok2(rows, "totalNum", rows.size());
    }

    private Object productPowerPk(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            double cap = Plants.d(st, "installCapacity");
            rows.add(J.o("totalNum", 1, "gridConnectedPower", Plants.kpi(st, "yearPower"), "domainId", Plants.s(st, "sId"),
                    "sName", Plants.s(st, "stationName"), "installCapacity", cap,
                    "inverterType", Plants.i(st, "inverterType"), "isCanClick", 0,
                    "onlineCapacity", Plants.i(st, "stationState") == 0 ? cap : 0,
                    "preProductPowerMW", J.round(cap == 0 ? 0 : Plants.kpi(st, "yearPower") / (cap / 1000)),
                    "radiation", Plants.kpi(st, "dayRadiant"), "stationcounts", 1,
                    "stationType", Plants.i(st, "stationType")));
        }
        return J.ok2(rows, "totalNum", rows.size());
    }

    private Object powerRationing(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            double loss = Plants.kpi(st, "powerCuts");
            double power = Plants.kpi(st, "monthPower");
            rows.add(J.o("sId", Plants.s(st, "sId"), "sName", Plants.s(st, "stationName"), "type", 1,
                    "lossPower", loss, "lossPowerRate", ratio(loss, power + loss), "productPower", power,
                    "yoyBasis", 2.5, "momBasis", -1.2));
        }
        return J.ok2(rows, "totalNum", rows.size());
    }

    private Object gridPower(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonObject st : stations(store, r))
        {
            double grid = Plants.kpi(st, "monthPower");
            double cap = Plants.d(st, "installCapacity");
            rows.add(J.o("sId", Plants.s(st, "sId"), "sName", Plants.s(st, "stationName"), "type", 1,
                    "gridPower", grid, "theoryPower", J.round(grid * 1.1),
                    "perMwPower", J.round(cap == 0 ? 0 : grid / (cap / 1000)), "pr", Plants.kpi(st, "pr")));
        }
        return J.ok2(rows, "totalNum", rows.size());
    }

    /** CustomizedInfo (JYT home): station numbers and capacity by state, output and energy. */
    private Object customizedInfo(Req r)
    {
        List<JsonObject> sts = stations(store, r);
        JsonObject g = store.obj("group");
        String[] names = {"In operation", "Under construction", "Planned", "Merged"};
        double[] cap = new double[4];
        int[] num = new int[4];
        for (JsonObject st : sts)
        {
            int s = Math.max(0, Math.min(3, Plants.i(st, "stationState")));
            cap[s] += Plants.d(st, "installCapacity");
            num[s]++;
        }
        JsonObject o = J.o("totalStationNum", String.valueOf(sts.size()), "totalCapacity", capacity(sts),
                "curPower", sum(sts, "currentPower"), "monthPower", sum(sts, "monthPower"),
                "yearPower", sum(sts, "yearPower"),
                "monthFulfilmentRatio", ratio(sum(sts, "monthPower"),
                        sum(sts, "planYearPower") * Plants.MONTH_PROFILE[Calendar.getInstance().get(Calendar.MONTH)]),
                "yearFulfilmentRatio", ratio(sum(sts, "yearPower"), sum(sts, "planYearPower")),
                "runDay", (double) ((System.currentTimeMillis() - (long) Plants.d(g, "startDate")) / 86400000L),
                "installedCapacity", capacity(sts), "allPower", sum(sts, "totalPower"), "performanceRatio", 82.0);
        for (int k = 0; k < 4; k++)
        {
            o.addProperty("stationStateName" + (k + 1), names[k]);
            o.addProperty("stationStateNum" + (k + 1), num[k]);
            o.addProperty("stationStateCapacity" + (k + 1), cap[k]);
        }
        return J.ok(o);
    }

    /** GroupMaintainCenterBean: [[name, address]] of the maintenance centres (this stand-in). */
    private Object maintainCenters(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.obj("group").getAsJsonArray("maintainCenters"))
        {
            list.add(J.a(e.getAsString(), "http://" + store.server.hostPort()));
        }
        return J.ok2(list);
    }
}
