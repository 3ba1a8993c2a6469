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
        r.add("appKpi/getNextPower/home", this::nextPower);
        r.add("appKpi/getPowerKpi/home", this::powerKpi);
        r.add("appKpi/getNextPlanProductPowerKpi/home", this::nextPlan);
        r.add("appKpi/getConstructionStationKpi/home", this::construction);
        r.add("appKpi/getNextConstructionStationKpi/home", this::nextConstruction);
        r.add("appKpi/getSocialContributionKpi/home", this::social);
        r.add("appKpi/getNextSocialContributionKpi/home", this::nextSocial);
        r.add("appKpi/getTicket/home", this::ticket);
        r.add("appKpi/getNextTicket/home", this::nextTicket);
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
                "installedCapacity", GroupRoutes.capacity(sts), "onlineCapacity", GroupRoutes.onlineCapacity(sts)));
    }

    /** BigScreenPower: the domain's energy this year and one row per sub-domain. */
    private Object productPowerKpi(Req r)
    {
        JsonArray list = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            double power = GroupRoutes.sum(e.getValue(), "yearPower");
            double plan = GroupRoutes.sum(e.getValue(), "planYearPower");
            list.add(J.o("type", "1", "name", Plants.s(e.getKey(), "domainName"), "planPower", plan,
                    "productPower", power, "powerRatio", GroupRoutes.ratio(power, plan),
                    "stationUsePower", J.round(power * 0.015), "stationUseRate", 1.5, "delivery", J.round(power * 0.985)));
        }
        return J.ok(J.with(head(r), "domainProductPower", GroupRoutes.sum(stations(r), "yearPower"),
                "list", list));
    }

    /**
     * BigScreenPowerCurve: today's load in 288 five-minute slots ("00:05" to "24:00"); slots still to
     * come are "-" (the app reads them as no value).
     */
    private Object powerCurve(Req r)
    {
        double[] kw = GroupRoutes.sumSeries(stations(r), 3);
        Calendar c = Calendar.getInstance();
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

    private Object ppr(Req r)
    {
        String[] d = domain(r);
        return J.ok(J.o("doaminId", d[0], "domainId", d[0], "domainName", d[1], "dayPPR", 83.1, "monthPPR", 81.7,
                "yearPPR", 82.4));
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
     */
    private Object levelInfo(Req r)
    {
        JsonArray list = new JsonArray();
        boolean group = r.s("domainId").isEmpty() || r.s("domainId").equals(GroupRoutes.groupId(store));
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            JsonObject d = e.getKey();
            if (group)
            {
                list.add(J.o("type", "1", "domainId", Plants.s(d, "domainId"), "domainName", Plants.s(d, "domainName"),
                    "electricFence", J.o("radius", Plants.d(d, "radius"), "lat", Plants.d(d, "latitude"),
                            "lng", Plants.d(d, "longitude")),
                    "installedCapacity", GroupRoutes.capacity(e.getValue()), "stationIp", store.server.hostPort(),
                    "stationState", 0, "stationType", 1));
                continue;
            }
            for (JsonObject s : e.getValue())
            {
                list.add(J.o("type", "2", "domainId", Plants.s(s, "sId"), "domainName", Plants.s(s, "stationName"),
                        "electricFence", J.o("radius", 0, "lat", Plants.d(s, "latitude"), "lng", Plants.d(s, "longitude")),
                        "installedCapacity", Plants.d(s, "installCapacity"), "stationIp", store.server.hostPort(),
                        "stationState", Plants.i(s, "stationState"), "stationType", Plants.i(s, "stationType")));
            }
        }
        return J.ok(J.with(head(r), "list", list));
    }

    private Object playTurn(Req r)
    {
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            domains.add(J.with(dom(e.getKey()), "installedCapacity", GroupRoutes.capacity(e.getValue()),
                    "toDayPowerCurve", GroupRoutes.sum(e.getValue(), "currentPower"),
                    "currProductPower", GroupRoutes.sum(e.getValue(), "dayPower")));
            for (JsonObject s : e.getValue())
            {
                stations.add(J.with(st(s), "installedCapacity", Plants.d(s, "installCapacity"),
                        "toDayPowerCurve", Plants.kpi(s, "currentPower"), "currProductPower", Plants.kpi(s, "dayPower"),
                        "temperature", Plants.kpi(s, "temperature"), "text", weather(s), "code", "0",
                        "high", Plants.kpi(s, "temperature") + 4, "low", Plants.kpi(s, "temperature") - 8,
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

    /** BigScreenProductPower: this month's daily energy, month and year totals. */
    private Object productPowerHome(Req r)
    {
        List<JsonObject> sts = stations(r);
        return J.ok(J.with(head(r), "productPower", GroupRoutes.sumSeries(sts, 2),
                "yearProductPower", GroupRoutes.sum(sts, "yearPower"), "monthProductPower", GroupRoutes.sum(sts, "monthPower")));
    }

    private Object nextPower(Req r)
    {
        JsonArray domains = new JsonArray();
        JsonArray stations = new JsonArray();
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            domains.add(J.with(dom(e.getKey()), "productPower", GroupRoutes.sum(e.getValue(), "dayPower"),
                    "radiationIntensity", Plants.kpi(e.getValue().get(0), "radiant")));
            for (JsonObject s : e.getValue())
            {
                stations.add(J.with(st(s), "productPower", Plants.kpi(s, "dayPower"), "radiationIntensity",
                        Plants.kpi(s, "radiant"), "inverterType", String.valueOf(Plants.i(s, "inverterType")),
                        "typeOfGridConnection", "1", "stationIp", store.server.hostPort()));
            }
        }
        return J.ok(J.with(head(r), "domainlist", domains, "stationlist", stations));
    }

    private Object powerKpi(Req r)
    {
        List<JsonObject> sts = stations(r);
        return J.ok(J.with(head(r), "planPower", GroupRoutes.planSeries(sts, 1), "productPower",
                GroupRoutes.sumSeries(sts, 1), "fulfilmentRatio",
                GroupRoutes.ratio(GroupRoutes.sum(sts, "yearPower"), GroupRoutes.sum(sts, "planYearPower"))));
    }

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
                            GroupRoutes.sum(sts, "planYearPower"))));
            for (JsonObject s : sts)
            {
                stations.add(J.with(st(s), "productPower", Plants.months(s), "radiationIntensity", Plants.kpi(s, "radiant"),
                        "inverterType", String.valueOf(Plants.i(s, "inverterType")), "typeOfGridConnection", "1",
                        "planPower", Plants.planMonths(s), "stationIp", store.server.hostPort(),
                        "fulfilmentRatio", GroupRoutes.ratio(Plants.kpi(s, "yearPower"), Plants.kpi(s, "planYearPower"))));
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

    /** BigScreenTicket: ticket figures of the domain ("domain" is its name), its domains and stations. */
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
        o.add("domainlist", domains);
        o.add("stationList", stations);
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
            for (JsonObject s : e.getValue())
            {
                int k = GroupRoutes.ticketStat(s, key);
                n += k;
                stations.add(J.with(st(s), "ticketNum", k, "ticketHour", k * 3.5, "typeOfGridConnection", "1",
                        "inverterType", Plants.i(s, "inverterType"), "stationIp", store.server.hostPort()));
            }
            domains.add(J.o("domainId", Plants.s(e.getKey(), "domainId"), "domain", Plants.s(e.getKey(), "domainName"),
                    "ticketNum", n, "ticketHour", n * 3.5));
        }
        return J.ok(J.o("domainId", d[0], "domain", d[1], "domainlist", domains, "stationlist", stations));
    }

    private static JsonObject simpleFigures(List<JsonObject> sts)
    {
        double cap = GroupRoutes.capacity(sts);
        double mw = cap / 1000;
        double day = GroupRoutes.sum(sts, "dayPower");
        double month = GroupRoutes.sum(sts, "monthPower");
        double year = GroupRoutes.sum(sts, "yearPower");
        return J.o("totalCapacity", cap, "effectiveCapacity", GroupRoutes.onlineCapacity(sts), "dayPower", day,
                "dayPerPowerRatio", J.round(mw == 0 ? 0 : day / mw), "monthPower", month,
                "monthPerPowerRatio", J.round(mw == 0 ? 0 : month / mw), "yearPower", year,
                "yearPerPowerRatio", J.round(mw == 0 ? 0 : year / mw));
    }

    /** GroupSimpleReport: company, province and station figures of the day. */
    private Object simpleReport(Req r)
    {
        List<JsonObject> sts = stations(r);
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

    /** GroupCostInfo: per station, the cost per kWh and per W of each past month ("data" array). */
    private Object costInfo(Req r)
    {
        JsonArray rows = new JsonArray();
        int y = Calendar.getInstance().get(Calendar.YEAR);
        int m = Calendar.getInstance().get(Calendar.MONTH);
        for (JsonObject s : stations(r))
        {
            JsonArray list = new JsonArray();
            for (int k = 0; k <= m; k++)
            {
                list.add(J.o("collectTime", String.format("%04d-%02d", y, k + 1),
                        "perKilowattHourCost", J.round(0.31 + 0.01 * (k % 3)), "perWattCost", J.round(3.9 - 0.02 * k)));
            }
            rows.add(J.o("name", Plants.s(s, "stationName"), "id", Plants.s(s, "sId"), "list", list));
        }
        return J.ok2(rows);
    }

    /** GroupStationRanking: per station load, yield per MW, energy and weather ("data" array). */
    private Object stationRanking(Req r)
    {
        JsonArray rows = new JsonArray();
        for (JsonObject s : stations(r))
        {
            double cap = Plants.d(s, "installCapacity");
            String w = weather(s);
            rows.add(J.o("stationId", Plants.s(s, "sId"), "stationName", Plants.s(s, "stationName"),
                    "realTimeLoad", String.valueOf(J.round(cap == 0 ? 0 : Plants.kpi(s, "currentPower") / cap * 100)),
                    "perPowerRatio", String.valueOf(J.round(cap == 0 ? 0 : Plants.kpi(s, "dayPower") / cap)),
                    "productPower", String.valueOf(Plants.kpi(s, "dayPower")),
                    "radiant", String.valueOf(Plants.kpi(s, "dayRadiant")),
                    "sunny", "sunny".equals(w) ? "1" : "0", "cloudy", "cloudy".equals(w) ? "1" : "0",
                    "overcast", "0", "rain", "rain".equals(w) ? "1" : "0", "snow", "0", "fog", "0", "wind", "0",
                    "radiationIntensity", String.valueOf(Plants.kpi(s, "radiant")), "rate", "100",
                    "effectiveCapacity", String.valueOf(cap), "curRadiant", String.valueOf(Plants.kpi(s, "dayRadiant")),
                    "newWeatherArray", J.a(w)));
        }
        return J.ok2(rows);
    }

    /** PemissionTreeBean: the group, its domains and stations as nodes (root has no parent). */
    private Object permissionTree(Req r)
    {
        JsonObject g = store.obj("group");
        JsonArray nodes = new JsonArray();
        nodes.add(J.o("nodeID", Plants.s(g, "domainId"), "nodeName", Plants.s(g, "groupName"), "nodeType", "1",
                "parentNodeID", ""));
        for (Map.Entry<JsonObject, List<JsonObject>> e : subDomains(r).entrySet())
        {
            nodes.add(J.o("nodeID", Plants.s(e.getKey(), "domainId"), "nodeName", Plants.s(e.getKey(), "domainName"),
                    "nodeType", "2", "parentNodeID", Plants.s(g, "domainId")));
            for (JsonObject s : e.getValue())
            {
                nodes.add(J.o("nodeID", Plants.s(s, "sId"), "nodeName", Plants.s(s, "stationName"), "nodeType", "3",
                        "parentNodeID", Plants.s(e.getKey(), "domainId")));
            }
        }
        return J.ok2(nodes);
    }

    private Object domainStations(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject s : stations(r))
        {
            list.add(st(s));
        }
        return J.ok(J.o("stationList", list));
    }

    private Object connectedSchedule(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject s : stations(r))
        {
            double cap = Plants.d(s, "installCapacity");
            double online = Plants.i(s, "stationState") == 0 ? cap : cap * 0.4;
            list.add(J.with(st(s), "allConnectionDate", (long) Plants.d(s, "devoteDate"),
                    "connectionDate", (long) Plants.d(s, "devoteDate") - 30L * 86400000L,
                    "connectionRate", GroupRoutes.ratio(online, cap), "effectiveCapacity", online, "totalCapacity", cap));
        }
        return J.ok(J.o("stationList", list));
    }

    private static JsonObject limiting(JsonObject s)
    {
        double loss = Plants.kpi(s, "powerCuts");
        double grid = Plants.kpi(s, "monthPower");
        return J.o("gridPower", grid, "limitingPower", loss, "limitingRate", GroupRoutes.ratio(loss, grid + loss),
                "momBasis", -1.2, "yoyBasis", 2.5);
    }

    /** RestrictedReportBean by queryZoneType: 1 business modules, 2 provinces with stations, 3 stations. */
    private Object restrictedReport(Req r)
    {
        int zone = r.i("queryZoneType", 3);
        List<JsonObject> sts = stations(r);
        JsonArray list = new JsonArray();
        if (zone == 1)
        {
            for (JsonElement e : store.obj("group").getAsJsonArray("businessList"))
            {
                JsonObject b = e.getAsJsonObject();
                double grid = GroupRoutes.sum(sts, "monthPower");
                double loss = GroupRoutes.sum(sts, "powerCuts");
                list.add(J.o("moduleId", Plants.s(b, "businessId"), "moduleName", Plants.s(b, "businessName"),
                        "gridPower", grid, "limitingPower", loss, "limitingRate", GroupRoutes.ratio(loss, grid + loss),
                        "momBasis", -1.2, "yoyBasis", 2.5));
                break;
            }
        }
        else if (zone == 2)
        {
            Map<String, JsonArray> byProvince = new LinkedHashMap<>();
            for (JsonObject s : sts)
            {
                byProvince.computeIfAbsent(Plants.s(s, "provinceId") + "|" + Plants.s(s, "provinceName"),
                        k -> new JsonArray()).add(J.with(limiting(s), "stationId", Plants.s(s, "sId"),
                        "stationName", Plants.s(s, "stationName")));
            }
            for (Map.Entry<String, JsonArray> e : byProvince.entrySet())
            {
                String[] idName = e.getKey().split("\\|", 2);
                list.add(J.o("provinceId", idName[0], "provinceName", idName[1], "stationList", e.getValue()));
            }
        }
        else
        {
            for (JsonObject s : sts)
            {
                list.add(J.with(limiting(s), "stationId", Plants.s(s, "sId"), "stationName", Plants.s(s, "stationName")));
            }
        }
        return J.ok(J.o("queryZoneType", zone, "externs", "true", "List", list));
    }

    /** MarketDealingBean: the traded energy of the group (total) and of each station (children). */
    private Object marketDealing(Req r)
    {
        List<JsonObject> sts = stations(r);
        JsonArray children = new JsonArray();
        double totalPower = 0;
        double totalGmv = 0;
        for (JsonObject s : sts)
        {
            double p = Plants.kpi(s, "monthPower") * 0.3;
            double price = Plants.price(s) * 0.9;
            totalPower += p;
            totalGmv += p * price;
            children.add(J.o("childId", Plants.s(s, "sId"), "childName", Plants.s(s, "stationName"),
                    "childTotalPower", J.round(p), "childAveragePrice", J.round(price), "childTotalGmv", J.round(p * price),
                    "detailList", J.a(J.o("detailTitle", "Bilateral contract", "detailTitleId", "1", "power", J.round(p),
                            "price", J.round(price), "gmv", J.round(p * price)))));
        }
        JsonObject g = store.obj("group");
        double avg = totalPower == 0 ? 0 : totalGmv / totalPower;
        JsonObject total = J.o("id", Plants.s(g, "domainId"), "name", Plants.s(g, "groupName"),
                "totalPower", J.round(totalPower), "averagePrice", J.round(avg), "totalGmv", J.round(totalGmv),
                "detailList", J.a(J.o("detailTitle", "Bilateral contract", "detailTitleId", "1",
                        "power", J.round(totalPower), "price", J.round(avg), "gmv", J.round(totalGmv))));
        return J.ok(J.o("zoneType", r.i("zoneType", 1), "dataObject", J.o("totalObject", total, "childList", children)));
    }

    private Object businessList(Req r)
    {
        return J.ok(J.o("businessList", store.obj("group").getAsJsonArray("businessList").deepCopy()));
    }
}
