/*
 * Answers the app's group-home and report routes from the Store's seeded group and station JSON,
 * registered on the Router by register. Most handlers start from stations(r), which is the user's
 * stations in the asked domain kept to the businessIds in businessList, and then sum, weight or
 * list seed kpi figures for them. subDomains groups those stations under each group domain that
 * holds any of them. groupLevel decides whether the asked domainId is the group or a sub-domain,
 * and each getNext route passes its answer through nextLevel, which replaces the list not used at
 * that level with an empty array.
 */
package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The xiexin group (groupType 1 and 2) home and reports: appKpi/.../bigScreen and .../home figures
 * of the group and its domains, the simple report, cost info, station ranking, the permission
 * tree, the domain's stations, the connection schedule, the restricted-power report, market
 * dealing and the business list.
 */
final class BigScreenRoutes
{
    private final Store store;

    BigScreenRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("appKpi/getInfoKpi/bigScreen", this::info);
        r.add("appKpi/getProductPowerKpi/bigScreen", this::productPowerKpi);
        r.add("appKpi/getPowerCurveKpi/bigScreen", this::powerCurve);
        r.add("appKpi/getPPRKpi/bigScreen", this::ppr);
        r.add("appKpi/getEnvironmentKpi/bigScreen", this::environment);
        r.add("appKpi/getStationClassStatKpi/bigScreen", this::stationClass);
        r.add("appKpi/getLevelInfoKpi/bigScreen", this::levelInfo);
        r.add("appKpi/getPlayTurn/bigScreen", this::playTurn);
        r.add("appKpi/getProductPower/home", this::productPowerHome);
        r.add("appKpi/getNextPower/home", q -> nextLevel(q, nextPower(q)));
        r.add("appKpi/getPowerKpi/home", this::powerKpi);
        r.add("appKpi/getNextPlanProductPowerKpi/home", q -> nextLevel(q, nextPlan(q)));
        r.add("appKpi/getConstructionStationKpi/home", this::construction);
        r.add("appKpi/getNextConstructionStationKpi/home", q -> nextLevel(q, nextConstruction(q)));
        r.add("appKpi/getSocialContributionKpi/home", this::social);
        r.add("appKpi/getNextSocialContributionKpi/home", q -> nextLevel(q, nextSocial(q)));
        r.add("appKpi/getTicket/home", this::ticket);
        r.add("appKpi/getNextTicket/home", q -> nextLevel(q, nextTicket(q)));
        r.add("appKpi/getSimpleReport", this::simpleReport);
        r.add("appKpi/getCostInfo", this::costInfo);
        r.add("appKpi/getStationRanking", this::stationRanking);
        r.add("appKpi/getPemissionTree", this::permissionTree);
        r.add("appKpi/getDomainStationList", this::domainStations);
        r.add("appKpi/getConnectedSchedule", this::connectedSchedule);
        r.add("appKpi/getRestrictedReport", this::restrictedReport);
        r.add("appKpi/getMarketDealing", this::marketDealing);
        r.add("appKpi/getBusinessList", this::businessList);
    }

    /**
     * The user's stations in the asked domain (GroupRoutes.stations), kept to the checked business
     * segments when the app sends businessList (comma-separated businessIds; empty = all).
     */
    private List<JsonObject> stations(Req r)
    {
        List<JsonObject> all = GroupRoutes.stations(store, r);
        String business = r.s("businessList");
        if (business.isEmpty())
        {
            return all;
        }
        List<String> wanted = java.util.Arrays.asList(business.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : all)
        {
            if (wanted.contains(Plants.s(st, "businessId")))
            {
                out.add(st);
            }
        }
        return out;
    }

    /** True for the group itself (no domainId, or the group's); false for one of its sub-domains. */
    private boolean groupLevel(Req r)
    {
        return r.s("domainId").isEmpty() || r.s("domainId").equals(GroupRoutes.groupId(store));
    }

    /**
     * The ".../getNext..." answers list the level below the asked one: the group's sub-domains
     * (domainlist) for the group, a sub-domain's stations (stationlist) for a sub-domain.
     */
    private Object nextLevel(Req r, Object answer)
    {
        JsonObject data = ((JsonObject) answer).getAsJsonObject("data");
        data.add(groupLevel(r) ? "stationlist" : "domainlist", new JsonArray());
        return answer;
    }

    /** The asked domain (domainId; the group when none): id and name. */
    private String[] domain(Req r)
    {
        JsonObject g = store.obj("group");
        String id = r.s("domainId");
        for (JsonElement e : g.getAsJsonArray("domains"))
        {
            JsonObject d = e.getAsJsonObject();
            if (id.equals(Plants.s(d, "domainId")))
            {
                return new String[] {id, Plants.s(d, "domainName")};
            }
        }
        return new String[] {Plants.s(g, "domainId"), Plants.s(g, "groupName")};
    }

    /**
     * The time of statisticTime (now when none is sent), on the phone's clock: the xiexin screens
     * never ask the station's time zone, so Utils.timeMobileToServer leaves their times unshifted.
     */
    private static Calendar day(Req r)
    {
        Calendar c = Calendar.getInstance();
        long t = r.l("statisticTime", 0);
        if (t > 0)
        {
            c.setTimeInMillis(t);
        }
        return c;
    }

    private JsonObject head(Req r)
    {
        String[] d = domain(r);
        return J.o("domainId", d[0], "domainName", d[1]);
    }

    /** Sub-domains of the asked domain (the group's domains holding user stations) with their stations. */
    private Map<JsonObject, List<JsonObject>> subDomains(Req r)
    {
        Map<JsonObject, List<JsonObject>> out = new LinkedHashMap<>();
        List<JsonObject> own = stations(r);
        for (JsonElement e : store.obj("group").getAsJsonArray("domains"))
        {
            JsonObject d = e.getAsJsonObject();
            List<JsonObject> sts = new ArrayList<>();
            for (JsonObject st : own)
            {
                if (Plants.s(d, "domainId").equals(Plants.s(st, "domainId")))
                {
                    sts.add(st);
                }
            }
            if (!sts.isEmpty())
            {
                out.put(d, sts);
            }
        }
        return out;
    }

    private static JsonObject dom(JsonObject d)
    {
        return J.o("domainId", Plants.s(d, "domainId"), "domainName", Plants.s(d, "domainName"));
    }

    private static JsonObject st(JsonObject s)
    {
        return J.o("stationId", Plants.s(s, "sId"), "stationName", Plants.s(s, "stationName"));
    }

    private Object info(Req r)
    {
        JsonObject g = store.obj("group");
        List<JsonObject> sts = stations(r);
        return J.ok(J.o("screenName", Plants.s(g, "groupName"), "enName", Plants.s(g, "groupEnName"),
                "runDay", (double) ((System.currentTimeMillis() - (long) Plants.d(g, "startDate")) / 86400000L),
                // capacities in MW (OperateOverViewFragmentNew.numberFormatArray reads MW); the seed holds kW
                "installedCapacity", GroupRoutes.capacity(sts) / 1000, "onlineCapacity",
                GroupRoutes.onlineCapacity(sts) / 1000));
    }

    /**
     * BigScreenPower: the domain's energy in the year of statisticTime and one row each for its
     * day (type "1"), month ("2") and year ("3"), with the plan and what the stations use
     * themselves (seed stationUseRate, % of their energy).
     */
    private Object productPowerKpi(Req r)
    {
        List<JsonObject> sts = stations(r);
        Calendar c = day(r);
        JsonArray list = new JsonArray();
        for (int type = 1; type <= 3; type++)
        {
            double power = 0;
            double plan = 0;
            double use = 0;
            for (JsonObject st : sts)
            {
                double p = Plants.energy(st, 4 - type, c);
                double month = Plants.planMonths(st)[c.get(Calendar.MONTH)];
                power += p;
                plan += type == 3 ? Plants.kpi(st, "planYearPower") : type == 2 ? month
                        : month / c.getActualMaximum(Calendar.DAY_OF_MONTH);
                use += p * Plants.kpi(st, "stationUseRate") / 100;
            }
            list.add(J.o("type", String.valueOf(type), "name", domain(r)[1], "planPower", J.round(plan),
                    "productPower", J.round(power), "powerRatio", GroupRoutes.ratio(power, plan),
                    "stationUsePower", J.round(use), "stationUseRate", GroupRoutes.ratio(use, power),
                    "delivery", J.round(power - use)));
        }
        double year = 0;
        for (JsonObject st : sts)
        {
            year += Plants.energy(st, 1, c);
        }
        return J.ok(J.with(head(r), "domainProductPower", year, "list", list));
    }

    /**
     * BigScreenPowerCurve: today's load in 288 five-minute slots ("00:05" to "24:00") on the stations'
     * clock (the first one's); slots still to come are "-" (the app reads them as no value).
     */
    private Object powerCurve(Req r)
    {
        List<JsonObject> sts = stations(r);
        double[] kw = GroupRoutes.sumSeries(sts, 3);
        Calendar c = sts.isEmpty() ? Calendar.getInstance() : Plants.now(sts.get(0));
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        JsonArray times = new JsonArray();
        JsonArray values = new JsonArray();
        for (int slot = 1; slot <= 288; slot++)
        {
            int minutes = slot * 5;
            times.add(String.format("%02d:%02d", minutes / 60, minutes % 60));
            if (minutes > now || kw.length < 24)
            {
                values.add("-");
                continue;
            }
            double hour = minutes / 60.0;
            int h0 = Math.min(23, (int) hour);
            int h1 = Math.min(c.get(Calendar.HOUR_OF_DAY), Math.min(23, h0 + 1));
            values.add(J.round(kw[h0] + (kw[h1] - kw[h0]) * (hour - h0)));
        }
        return J.ok(J.with(head(r), "time", times, "outKwList", values));
    }

    /** BigScreenPPR: the stations' average performance ratio of the day, month and year (seed dayPr, monthPr, pr). */
    private Object ppr(Req r)
    {
        String[] d = domain(r);
        List<JsonObject> sts = stations(r);
        return J.ok(J.o("doaminId", d[0], "domainId", d[0], "domainName", d[1], "dayPPR", Plants.pr(sts, 3),
                "monthPPR", Plants.pr(sts, 2), "yearPPR", Plants.pr(sts, 1)));
    }

    private Object environment(Req r)
    {
        List<JsonObject> sts = stations(r);
        double total = GroupRoutes.sum(sts, "totalPower");
        Calendar c = Calendar.getInstance();
        JsonArray list = J.a(J.o("type", "co2", "amount", J.round(Plants.co2(total))),
                J.o("type", "coal", "amount", J.round(Plants.coal(total))),
                J.o("type", "tree", "amount", J.round(Plants.trees(total))));
        for (JsonElement e : list)
        {
            e.getAsJsonObject().addProperty("day", c.get(Calendar.DAY_OF_MONTH));
            e.getAsJsonObject().addProperty("month", c.get(Calendar.MONTH) + 1);
            e.getAsJsonObject().addProperty("year", c.get(Calendar.YEAR));
        }
        return J.ok(J.with(head(r), "list", list));
    }

    private Object stationClass(Req r)
    {
        Map<Integer, double[]> byClass = new LinkedHashMap<>();
        for (JsonObject s : stations(r))
        {
            double[] v = byClass.computeIfAbsent(Plants.i(s, "stationClass"), k -> new double[2]);
            v[0] += Plants.d(s, "installCapacity");
            v[1]++;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, double[]> e : byClass.entrySet())
        {
            list.add(J.o("class", e.getKey(), "installedCapacity", e.getValue()[0], "stationCount", (int) e.getValue()[1]));
        }
        return J.ok(J.with(head(r), "list", list));
    }

    /**
     * BigScreenLevelInfo: the next level down with its map fence. The group (no or the group's
     * domainId) lists its sub-domains (type "1"); a sub-domain lists its stations (type "2").
     * Capacities in MW (the xiexin home's list and marquee show them as MW).
     */
    private Object levelInfo(Req r)
    {
        JsonArray list = new JsonArray();
        boolean group = groupLevel(r);
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            JsonObject d = e.getKey();
            if (group)
            {
                list.add(J.o("type", "1", "domainId", Plants.s(d, "domainId"), "domainName", Plants.s(d, "domainName"),
                    "electricFence", J.o("radius", Plants.d(d, "radius"), "lat", Plants.d(d, "latitude"),
                            "lng", Plants.d(d, "longitude")),
                    "installedCapacity", GroupRoutes.capacity(e.getValue()) / 1000, "stationIp", store.server.hostPort(),
                    "stationState", 0, "stationType", 1));
                continue;
            }
            for (JsonObject s : e.getValue())
            {
                list.add(J.o("type", "2", "domainId", Plants.s(s, "sId"), "domainName", Plants.s(s, "stationName"),
                        "electricFence", J.o("radius", 0, "lat", Plants.d(s, "latitude"), "lng", Plants.d(s, "longitude")),
                        "installedCapacity", Plants.d(s, "installCapacity") / 1000, "stationIp", store.server.hostPort(),
                        "stationState", Plants.i(s, "stationState"), "stationType", Plants.i(s, "stationType")));
            }
        }
        return J.ok(J.with(head(r), "list", list));
    }

    /** BigScreenPlayTurn: the marquee's regions and stations; capacities in MW (the marquee shows MW). */
    private Object playTurn(Req r)
    {
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            domains.add(J.with(dom(e.getKey()), "installedCapacity", GroupRoutes.capacity(e.getValue()) / 1000,
                    "toDayPowerCurve", GroupRoutes.sum(e.getValue(), "currentPower"),
                    "currProductPower", GroupRoutes.sum(e.getValue(), "dayPower")));
            for (JsonObject s : e.getValue())
            {
                stations.add(J.with(st(s), "installedCapacity", Plants.d(s, "installCapacity") / 1000,
                        "toDayPowerCurve", Plants.kpi(s, "currentPower"), "currProductPower", Plants.kpi(s, "dayPower"),
                        "temperature", Plants.kpi(s, "temperature"), "text", weather(s), "code", "0",
                        "high", Plants.kpi(s, "temperatureHigh"), "low", Plants.kpi(s, "temperatureLow"),
                        "radiationIntensity", Plants.kpi(s, "radiant")));
            }
        }
        return J.ok(J.with(head(r), "domainlist", domains, "stationlist", stations));
    }

    private static String weather(JsonObject s)
    {
        String w = Plants.s(s, "weather");
        return w.isEmpty() ? "sunny" : w;
    }

    /** BigScreenProductPower: the daily energy of the month of statisticTime, its month and year totals. */
    private Object productPowerHome(Req r)
    {
        List<JsonObject> sts = stations(r);
        Calendar c = day(r);
        double month = 0;
        double year = 0;
        for (JsonObject st : sts)
        {
            month += Plants.energy(st, 2, c);
            year += Plants.energy(st, 1, c);
        }
        return J.ok(J.with(head(r), "productPower", GroupRoutes.sumArrays(sts,
                st -> Plants.days(st, c.get(Calendar.YEAR), c.get(Calendar.MONTH))), "yearProductPower", year,
                "monthProductPower", month));
    }

    /** BigScreenNextPower: the energy of the day of statisticTime of the level below. */
    private Object nextPower(Req r)
    {
        Calendar c = day(r);
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            double day = 0;
            for (JsonObject s : e.getValue())
            {
                day += Plants.day(s, c);
            }
            domains.add(J.with(dom(e.getKey()), "productPower", J.round(day),
                    "radiationIntensity", Plants.kpi(e.getValue().get(0), "radiant")));
            for (JsonObject s : e.getValue())
            {
                stations.add(J.with(st(s), "productPower", J.round(Plants.day(s, c)), "radiationIntensity",
                        Plants.kpi(s, "radiant"), "inverterType", String.valueOf(Plants.i(s, "inverterType")),
                        "typeOfGridConnection", "1", "stationIp", store.server.hostPort()));
            }
        }
        return J.ok(J.with(head(r), "domainlist", domains, "stationlist", stations));
    }

    /**
     * BigScreenPowerKpi: the months' plan and energy and the year's fulfilment, a fraction
     * (PowerPlanApprochActivityForGcl shows it times 100), a percentage on a 730 node (patchCode).
     */
    private Object powerKpi(Req r)
    {
        List<JsonObject> sts = stations(r);
        double ratio = GroupRoutes.ratio(GroupRoutes.sum(sts, "yearPower"), GroupRoutes.sum(sts, "planYearPower"));
        return J.ok(J.with(head(r), "planPower", GroupRoutes.planSeries(sts, 1), "productPower",
                GroupRoutes.sumSeries(sts, 1), "fulfilmentRatio", r.user.seed.has("patchCode") ? ratio : ratio / 100));
    }

    /** BigScreenNextPlanProductPower: the level below, fulfilment as a fraction (its rows show it times 100). */
    private Object nextPlan(Req r)
    {
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            List<JsonObject> sts = e.getValue();
            domains.add(J.with(dom(e.getKey()), "productPower", GroupRoutes.sumSeries(sts, 1),
                    "radiationIntensity", Plants.kpi(sts.get(0), "radiant"), "planPower", GroupRoutes.planSeries(sts, 1),
                    "fulfilmentRatio", GroupRoutes.ratio(GroupRoutes.sum(sts, "yearPower"),
                            GroupRoutes.sum(sts, "planYearPower")) / 100));
            for (JsonObject s : sts)
            {
                stations.add(J.with(st(s), "productPower", Plants.months(s), "radiationIntensity", Plants.kpi(s, "radiant"),
                        "inverterType", String.valueOf(Plants.i(s, "inverterType")), "typeOfGridConnection", "1",
                        "planPower", Plants.planMonths(s), "stationIp", store.server.hostPort(),
                        "fulfilmentRatio",
                        GroupRoutes.ratio(Plants.kpi(s, "yearPower"), Plants.kpi(s, "planYearPower")) / 100));
            }
        }
        return J.ok(J.with(head(r), "domainlist", domains, "stationlist", stations));
    }

    private Object construction(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject s : stations(r))
        {
            list.add(J.with(st(s), "stationType", Plants.i(s, "stationType"), "stationState", Plants.i(s, "stationState"),
                    "inverterType", Plants.i(s, "inverterType"), "installedCapacity", Plants.d(s, "installCapacity"),
                    "onlineCapacity", Plants.i(s, "stationState") == 0 ? Plants.d(s, "installCapacity") : 0));
        }
        return J.ok(J.with(head(r), "list", list));
    }

    private Object nextConstruction(Req r)
    {
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            domains.add(J.with(dom(e.getKey()), "installedCapacity", GroupRoutes.capacity(e.getValue())));
            for (JsonObject s : e.getValue())
            {
                stations.add(J.with(st(s), "installedCapacity", Plants.d(s, "installCapacity"),
                        "stationState", Plants.i(s, "stationState"), "stationIp", store.server.hostPort()));
            }
        }
        return J.ok(J.with(head(r), "domainlist", domains, "stationlist", stations));
    }

    private Object social(Req r)
    {
        double total = GroupRoutes.sum(stations(r), "totalPower");
        return J.ok(J.with(head(r), "co2", J.round(Plants.co2(total)), "coal", J.round(Plants.coal(total)),
                "tree", J.round(Plants.trees(total)), "plantingTrees", J.round(Plants.trees(total))));
    }

    private Object nextSocial(Req r)
    {
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            double t = GroupRoutes.sum(e.getValue(), "totalPower");
            domains.add(J.with(dom(e.getKey()), "co2", J.round(Plants.co2(t)), "coal", J.round(Plants.coal(t)),
                    "tree", J.round(Plants.trees(t))));
            for (JsonObject s : e.getValue())
            {
                double p = Plants.kpi(s, "totalPower");
                stations.add(J.with(st(s), "co2", J.round(Plants.co2(p)), "coal", J.round(Plants.coal(p)),
                        "tree", J.round(Plants.trees(p))));
            }
        }
        return J.ok(J.with(head(r), "domainlist", domains, "stationlist", stations));
    }

    /**
     * BigScreenTicket: ticket figures of the domain ("domain" is its name) and of the level below:
     * the group's regions (domainlist) or a region's stations (stationList); the screens add both
     * lists up.
     */
    private Object ticket(Req r)
    {
        String[] d = domain(r);
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            JsonObject f = GroupRoutes.ticketFigures(e.getValue());
            f.addProperty("domainId", Plants.s(e.getKey(), "domainId"));
            f.addProperty("domain", Plants.s(e.getKey(), "domainName"));
            domains.add(f);
            for (JsonObject s : e.getValue())
            {
                List<JsonObject> one = new ArrayList<>();
                one.add(s);
                JsonObject fs = GroupRoutes.ticketFigures(one);
                fs.addProperty("stationId", Plants.s(s, "sId"));
                fs.addProperty("stationName", Plants.s(s, "stationName"));
                stations.add(fs);
                all.add(s);
            }
        }
        JsonObject o = GroupRoutes.ticketFigures(all);
        o.addProperty("domainId", d[0]);
        o.addProperty("domain", d[1]);
        o.add("domainlist", groupLevel(r) ? domains : new JsonArray());
        o.add("stationList", groupLevel(r) ? new JsonArray() : stations);
        return J.ok(o);
    }

    private Object nextTicket(Req r)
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
        String[] d = domain(r);
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            int n = 0;
            double hours = 0;
            for (JsonObject s : e.getValue())
            {
                int k = GroupRoutes.ticketStat(s, key);
                n += k;
                hours += GroupRoutes.ticketHours(s, key);
                stations.add(J.with(st(s), "ticketNum", k, "ticketHour", GroupRoutes.ticketHours(s, key),
                        "typeOfGridConnection", "1", "inverterType", Plants.i(s, "inverterType"),
                        "stationIp", store.server.hostPort()));
            }
            domains.add(J.o("domainId", Plants.s(e.getKey(), "domainId"), "domain", Plants.s(e.getKey(), "domainName"),
                    "ticketNum", n, "ticketHour", hours));
        }
        return J.ok(J.o("domainId", d[0], "domain", d[1], "domainlist", domains, "stationlist", stations));
    }

    /** Capacities in MW (the report's new-station lines add "MW"), energy in kWh, equivalent hours (kWh per kW). */
    private static JsonObject simpleFigures(List<JsonObject> sts)
    {
        double cap = GroupRoutes.capacity(sts);
        double day = GroupRoutes.sum(sts, "dayPower");
        double month = GroupRoutes.sum(sts, "monthPower");
        double year = GroupRoutes.sum(sts, "yearPower");
        return J.o("totalCapacity", cap / 1000, "effectiveCapacity", GroupRoutes.onlineCapacity(sts) / 1000,
                "dayPower", day, "dayPerPowerRatio", J.round(cap == 0 ? 0 : day / cap), "monthPower", month,
                "monthPerPowerRatio", J.round(cap == 0 ? 0 : month / cap), "yearPower", year,
                "yearPerPowerRatio", J.round(cap == 0 ? 0 : year / cap));
    }

    /** GroupSimpleReport: company, province and station figures of the day. */
    private Object simpleReport(Req r)
    {
        List<JsonObject> sts = stations(r);
        String province = r.s("provinceQueryID");
        if (!province.isEmpty())
        {
            // one province company: its figures and its stations
            sts.removeIf(s -> !province.equals(Plants.s(s, "provinceId")));
        }
        JsonObject company = simpleFigures(sts);
        company.addProperty("provinceName", Plants.s(store.obj("group"), "groupName"));
        Map<String, List<JsonObject>> byProvince = new LinkedHashMap<>();
        for (JsonObject s : sts)
        {
            byProvince.computeIfAbsent(Plants.s(s, "provinceId") + "|" + Plants.s(s, "provinceName"),
                    k -> new ArrayList<>()).add(s);
        }
        JsonArray provinces = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byProvince.entrySet())
        {
            String[] idName = e.getKey().split("\\|", 2);
            provinces.add(J.with(simpleFigures(e.getValue()), "provinceId", idName[0], "provinceName", idName[1]));
        }
        JsonArray stations = new JsonArray();
        for (JsonObject s : sts)
        {
            List<JsonObject> one = new ArrayList<>();
            one.add(s);
            stations.add(J.with(simpleFigures(one), "stationId", Plants.s(s, "sId"), "stationName",
                    Plants.s(s, "stationName")));
        }
        return J.ok(J.o("date", Plants.today(), "isCompany", 1, "monthNewStationNM", 0, "companyList", company,
                "provinceList", provinces, "newPowerStation", new JsonArray(), "newEffectiveCapacityList",
                new JsonArray(), "stationList", stations));
    }

    /**
     * GroupCostInfo ("data" array): the asked domain's cost per kWh and per W, for the year of
     * beginDate (dateType 1) or for each month from beginDate to endDate (dateType 2, "yyyyMM");
     * nothing for times still to come or before the seed's five years. The stations' costs of a
     * year (seed perWattCost, perKilowattHourCost, this year first) are weighted by capacity and by
     * the energy of the year or month.
     */
    private Object costInfo(Req r)
    {
        String[] d = domain(r);
        List<JsonObject> sts = stations(r);
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
        String begin = r.s("beginDate");
        boolean years = "1".equals(r.s("dateType"));
        int from = years ? Integer.parseInt(begin.substring(0, 4)) * 100 + 1 : Integer.parseInt(begin.substring(0, 6));
        int to = years ? from : Integer.parseInt(r.s("endDate").substring(0, 6));
        JsonArray list = new JsonArray();
        for (int ym = from; ym <= Math.min(to, thisMonth); ym = ym % 100 == 12 ? ym + 89 : ym + 1)
        {
            int back = now.get(Calendar.YEAR) - ym / 100;
            double cap = 0;
            double watt = 0;
            double kwh = 0;
            double hour = 0;
            for (JsonObject st : sts)
            {
                JsonObject k = st.getAsJsonObject("kpi");
                if (back >= 5 || !k.has("perWattCost"))
                {
                    continue;
                }
                double e = years ? Plants.yearPower(st, ym / 100) : Plants.months(st, ym / 100)[ym % 100 - 1];
                cap += Plants.d(st, "installCapacity");
                watt += Plants.d(st, "installCapacity") * k.getAsJsonArray("perWattCost").get(back).getAsDouble();
                kwh += e;
                hour += e * k.getAsJsonArray("perKilowattHourCost").get(back).getAsDouble();
            }
            if (cap > 0)
            {
                list.add(J.o("collectTime", String.valueOf(years ? ym / 100 : ym), "perKilowattHourCost",
                        J.round(kwh == 0 ? 0 : hour / kwh), "perWattCost", J.round(watt / cap)));
            }
        }
        return J.ok2(J.a(J.o("name", d[1], "id", d[0], "list", list)));
    }

    /**
     * GroupStationRanking ("data" array): per station the energy of today, this month or this
     * year (queryType 3, 2, 1), its equivalent hours (kWh per kW) and irradiation, the current load
     * (kW) and the weather.
     */
    private Object stationRanking(Req r)
    {
        JsonArray rows = new JsonArray();
        int unit = r.i("queryType", 3);
        for (JsonObject s : stations(r))
        {
            double cap = Plants.d(s, "installCapacity");
            double power = Plants.energy(s, unit, Calendar.getInstance());
            String w = weather(s);
            rows.add(J.o("stationId", Plants.s(s, "sId"), "stationName", Plants.s(s, "stationName"),
                    "realTimeLoad", String.valueOf(Plants.kpi(s, "currentPower")),
                    "perPowerRatio", String.valueOf(J.round(cap == 0 ? 0 : power / cap)),
                    "productPower", String.valueOf(J.round(power)),
                    "radiant", String.valueOf(J.round(Plants.radiation(s, power))),
                    "sunny", "sunny".equals(w) ? "1" : "0", "cloudy", "cloudy".equals(w) ? "1" : "0",
                    "overcast", "0", "rain", "rain".equals(w) ? "1" : "0", "snow", "0", "fog", "0", "wind", "0",
                    "radiationIntensity", String.valueOf(J.round(Plants.radiation(s, power))), "rate", "100",
                    "effectiveCapacity", String.valueOf(cap), "curRadiant", String.valueOf(Plants.kpi(s, "dayRadiant")),
                    "newWeatherArray", J.a(w)));
        }
        return J.ok2(rows);
    }

    /**
     * PemissionTreeBean ("data" array of nodes): the group (nodeType "2", no parent), its province
     * companies = sub-domains (nodeType "3") and, for treeLeave "1", their stations (nodeType "1").
     */
    private Object permissionTree(Req r)
    {
        JsonObject g = store.obj("group");
        boolean withStations = "1".equals(r.s("treeLeave"));
        JsonArray nodes = new JsonArray();
        nodes.add(J.o("nodeID", Plants.s(g, "domainId"), "nodeName", Plants.s(g, "groupName"), "nodeType", "2",
                "parentNodeID", ""));
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            nodes.add(J.o("nodeID", Plants.s(e.getKey(), "domainId"), "nodeName", Plants.s(e.getKey(), "domainName"),
                    "nodeType", "3", "parentNodeID", Plants.s(g, "domainId")));
            for (JsonObject s : withStations ? e.getValue() : new ArrayList<JsonObject>())
            {
                nodes.add(J.o("nodeID", Plants.s(s, "sId"), "nodeName", Plants.s(s, "stationName"), "nodeType", "1",
                        "parentNodeID", Plants.s(e.getKey(), "domainId")));
            }
        }
        return J.ok2(nodes);
    }

    /**
     * DomainStationListBean: the stations of the regions domainIds (comma-separated; empty = all)
     * whose name holds queryKey, page by page (page, pageCount).
     */
    private Object domainStations(Req r)
    {
        List<JsonObject> sts = stations(r);
        List<String> domains = r.s("domainIds").isEmpty() ? null : java.util.Arrays.asList(r.s("domainIds").split(","));
        String key = r.s("queryKey").toLowerCase();
        sts.removeIf(s -> (domains != null && !domains.contains(Plants.s(s, "domainId"))
                && !domains.contains(GroupRoutes.groupId(store)))
                || !Plants.s(s, "stationName").toLowerCase().contains(key));
        JsonArray list = new JsonArray();
        for (JsonObject s : MaintainRoutes.page(sts, r.i("page", 1), r.i("pageCount", 20)))
        {
            list.add(st(s));
        }
        return J.ok(J.o("stationList", list));
    }

    /**
     * ConnectedScheduleBean: the grid connection progress of the stations in the regions domainIds
     * and among stationIds (comma-separated; empty = all), page by page (page, pageCount): first
     * connection on the seed's connectionDate, all of a station in operation connected on devoteDate.
     */
    private Object connectedSchedule(Req r)
    {
        List<JsonObject> sts = stations(r);
        List<String> domains = r.s("domainIds").isEmpty() ? null : java.util.Arrays.asList(r.s("domainIds").split(","));
        List<String> ids = r.s("stationIds").isEmpty() ? null : java.util.Arrays.asList(r.s("stationIds").split(","));
        sts.removeIf(s -> (domains != null && !domains.contains(Plants.s(s, "domainId"))
                && !domains.contains(GroupRoutes.groupId(store))) || (ids != null && !ids.contains(Plants.s(s, "sId"))));
        JsonArray list = new JsonArray();
        for (JsonObject s : MaintainRoutes.page(sts, r.i("page", 1), r.i("pageCount", 20)))
        {
            double cap = Plants.d(s, "installCapacity");
            double online = GroupRoutes.onlineCapacity(java.util.Collections.singletonList(s));
            list.add(J.with(st(s), "allConnectionDate", (long) Plants.d(s, "devoteDate"),
                    "connectionDate", (long) Plants.d(s, "connectionDate"),
                    "connectionRate", GroupRoutes.ratio(online, cap), "effectiveCapacity", online, "totalCapacity", cap));
        }
        return J.ok(J.o("stationList", list));
    }

    /**
     * Restricted-power figures of stations over the months (yyyyMM), with the change (%) of the
     * power lost against the period before (as many months back) and the same months a year back.
     */
    private static JsonObject limiting(List<JsonObject> sts, List<Integer> months)
    {
        double grid = 0;
        double[] loss = new double[3];
        for (JsonObject st : sts)
        {
            for (int ym : months)
            {
                int[] back = {0, months.size(), 12};
                for (int k = 0; k < 3; k++)
                {
                    int m = ym / 100 * 12 + ym % 100 - 1 - back[k];
                    double e = Plants.months(st, m / 12)[m % 12];
                    grid += k == 0 ? e : 0;
                    loss[k] += Plants.powerCuts(st, e);
                }
            }
        }
        return J.o("gridPower", J.round(grid), "limitingPower", J.round(loss[0]),
                "limitingRate", GroupRoutes.ratio(loss[0], grid + loss[0]),
                "momBasis", GroupRoutes.ratio(loss[0] - loss[1], loss[1]),
                "yoyBasis", GroupRoutes.ratio(loss[0] - loss[2], loss[2]));
    }

    /** Months (yyyyMM) of a report period: queryDateType 2 lists them ("yyyyMM,..."), 1 names a year. */
    private static List<Integer> months(String dateType, String date)
    {
        List<Integer> out = new ArrayList<>();
        if ("2".equals(dateType))
        {
            for (String ym : date.split(","))
            {
                out.add(Integer.parseInt(ym.trim()));
            }
            return out;
        }
        for (int m = 1; m <= 12; m++)
        {
            out.add(Integer.parseInt(date) * 100 + m);
        }
        return out;
    }

    /**
     * RestrictedReportBean by queryZoneType: 1 the group's business modules, 2 the province companies
     * (sub-domains) with their stations, 3 the stations; queryZone (comma-separated ids of regions or
     * stations; empty = all) narrows 2 and 3; page by page (page, pageCount).
     */
    private Object restrictedReport(Req r)
    {
        int zone = r.i("queryZoneType", 3);
        List<Integer> months = months(r.s("queryDateType"), r.s("queryDate"));
        List<String> zoneIds = r.s("queryZone").isEmpty() ? null : java.util.Arrays.asList(r.s("queryZone").split(","));
        List<JsonObject> rows = new ArrayList<>();
        if (zone == 1)
        {
            List<JsonObject> sts = stations(r);
            for (JsonElement e : store.obj("group").getAsJsonArray("businessList"))
            {
                JsonObject b = e.getAsJsonObject();
                List<JsonObject> in = new ArrayList<>(sts);
                in.removeIf(st -> !Plants.s(b, "businessId").equals(Plants.s(st, "businessId")));
                rows.add(J.with(limiting(in, months), "moduleId", Plants.s(b, "businessId"), "moduleName",
                        Plants.s(b, "businessName")));
            }
        }
        else if (zone == 2)
        {
            for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
            {
                String id = Plants.s(e.getKey(), "domainId");
                if (zoneIds != null && !zoneIds.contains(id))
                {
                    continue;
                }
                JsonArray list = new JsonArray();
                for (JsonObject st : e.getValue())
                {
                    list.add(J.with(limiting(java.util.Collections.singletonList(st), months), "stationId",
                            Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName")));
                }
                rows.add(J.o("provinceId", id, "provinceName", Plants.s(e.getKey(), "domainName"), "stationList", list));
            }
        }
        else
        {
            for (JsonObject st : stations(r))
            {
                if (zoneIds != null && !zoneIds.contains(Plants.s(st, "sId")) && !zoneIds.contains(Plants.s(st, "domainId")))
                {
                    continue;
                }
                rows.add(J.with(limiting(java.util.Collections.singletonList(st), months), "stationId",
                        Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName")));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : MaintainRoutes.page(rows, r.i("page", 1), r.i("pageCount", 20)))
        {
            list.add(o);
        }
        return J.ok(J.o("queryZoneType", zone, "externs", "true", "List", list));
    }

    /**
     * MarketDealingBean: the energy traded by the group in the asked period (dateType 1: the year
     * "date"; 2: the months listed in "date", "yyyyMM,yyyyMM") as a total, with one child per province
     * company (zoneType 1) or, for provinceId, one child per station of that province (zoneType 2).
     * A station trades its seed tradedPower of each month of this year (January first) at its
     * tradePrice; months still to come and other years have no trades.
     */
    private Object marketDealing(Req r)
    {
        String province = r.s("provinceId");
        List<JsonObject> sts = stations(r);
        if (!province.isEmpty())
        {
            sts.removeIf(s -> !province.equals(Plants.s(s, "provinceId")));
        }
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
        List<Integer> months = months(r.s("dateType"), r.s("date"));
        Map<String, double[]> children = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        double totalPower = 0;
        double totalGmv = 0;
        for (JsonObject s : sts)
        {
            String id = province.isEmpty() ? Plants.s(s, "provinceId") : Plants.s(s, "sId");
            names.put(id, province.isEmpty() ? Plants.s(s, "provinceName") : Plants.s(s, "stationName"));
            double p = 0;
            JsonElement traded = s.getAsJsonObject("kpi").get("tradedPower");
            for (int ym : months)
            {
                p += traded == null || ym / 100 != thisMonth / 100 || ym > thisMonth ? 0
                        : traded.getAsJsonArray().get(ym % 100 - 1).getAsDouble();
            }
            double gmv = p * Plants.kpi(s, "tradePrice");
            double[] v = children.computeIfAbsent(id, k -> new double[2]);
            v[0] += p;
            v[1] += gmv;
            totalPower += p;
            totalGmv += gmv;
        }
        JsonArray childList = new JsonArray();
        for (Map.Entry<String, double[]> e : children.entrySet())
        {
            double p = e.getValue()[0];
            double gmv = e.getValue()[1];
            double price = p == 0 ? 0 : gmv / p;
            childList.add(J.o("childId", e.getKey(), "childName", names.get(e.getKey()),
                    "childTotalPower", J.round(p), "childAveragePrice", J.round(price), "childTotalGmv", J.round(gmv),
                    "detailList", J.a(J.o("detailTitle", "Bilateral contract", "detailTitleId", "1", "power", J.round(p),
                            "price", J.round(price), "gmv", J.round(gmv)))));
        }
        JsonObject g = store.obj("group");
        double avg = totalPower == 0 ? 0 : totalGmv / totalPower;
        String name = province.isEmpty() || names.isEmpty() ? Plants.s(g, "groupName")
                : Plants.s(sts.get(0), "provinceName");
        JsonObject total = J.o("id", province.isEmpty() ? Plants.s(g, "domainId") : province, "name", name,
                "totalPower", J.round(totalPower), "averagePrice", J.round(avg), "totalGmv", J.round(totalGmv),
                "detailList", J.a(J.o("detailTitle", "Bilateral contract", "detailTitleId", "1",
                        "power", J.round(totalPower), "price", J.round(avg), "gmv", J.round(totalGmv))));
        return J.ok(J.o("zoneType", province.isEmpty() ? 1 : 2,
                "dataObject", J.o("totalObject", total, "childList", childList)));
    }

    private Object businessList(Req r)
    {
        return J.ok(J.o("businessList", store.obj("group").getAsJsonArray("businessList").deepCopy()));
    }
}
