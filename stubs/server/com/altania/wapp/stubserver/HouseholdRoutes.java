package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Household (appHouseHold/*): the user's right, the energy totals and station list of the user's
 * homes, and one home's environment, irradiance, inverters and history. The parsers read "data"
 * of what they get, so every answer nests its figures in "data" inside "data". Also the weather
 * service the station screens ask at the server setting (v3/weather/now.json).
 */
final class HouseholdRoutes
{
    private final Store store;

    HouseholdRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("appHouseHold/getHouseHoldRight", this::right);
        r.add("appHouseHold/getTotalPower", this::totalPower);
        r.add("appHouseHold/getStationList", this::stationList);
        r.add("appHouseHold/getSingleEnviromentKPI", this::environment);
        r.add("appHouseHold/getSingleRealTimeRadiant", this::radiant);
        r.add("appHouseHold/getSingleInverteData", this::inverters);
        r.add("appHouseHold/getSingleHistoryPower", this::historyPower);
        r.add("appHouseHold/getSinglePowerProfit", this::historyProfit);
        r.add("appHouseHold/getOutputAndRadiant", this::outputAndRadiant);
        r.add("appHouseHold/getReductionCO2", this::co2History);
        r.add("appHouseHold/getCurRadiant", this::radiantHistory);
        // the weather service the station screens ask (WeatherRequest): no token, as a public service
        r.open("v3/weather/now.json", this::weather);
    }

    /** HouseholdRightInfo: houseHoldRight (0 none, 1 operator of several homes, 2 owner). */
    private Object right(Req r)
    {
        return J.ok2(J.o("houseHoldRight", r.user.num("houseHoldRight", 0)));
    }

    /** The user's household stations (stationType 3), only sId's when one is named. */
    private List<JsonObject> homes(Req r)
    {
        List<JsonObject> out = new ArrayList<>();
        String sId = r.s("sId");
        for (JsonObject st : store.stationsOf(r.user))
        {
            if (Plants.i(st, "stationType") == 3 && (sId.isEmpty() || sId.equals(Plants.s(st, "sId"))))
            {
                out.add(st);
            }
        }
        return out;
    }

    private JsonObject home(Req r)
    {
        JsonObject st = store.station(r.s("sId"));
        if (st == null)
        {
            List<JsonObject> h = homes(r);
            st = h.isEmpty() ? null : h.get(0);
        }
        return st;
    }

    /** HouseholdTotalPower: the homes' energy of today, yesterday, this and last month, this year and in all. */
    private Object totalPower(Req r)
    {
        List<JsonObject> sts = homes(r);
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.add(java.util.Calendar.MONTH, -1);
        double dayBefore = 0;
        double monthBefore = 0;
        double day = GroupRoutes.sum(sts, "dayPower");
        double month = GroupRoutes.sum(sts, "monthPower");
        double year = GroupRoutes.sum(sts, "yearPower");
        double total = GroupRoutes.sum(sts, "totalPower");
        double dayProfit = 0;
        double yearProfit = 0;
        double totalProfit = 0;
        for (JsonObject st : sts)
        {
            dayProfit += Plants.kpi(st, "dayPower") * Plants.price(st);
            yearProfit += Plants.kpi(st, "yearPower") * Plants.price(st);
            totalProfit += Plants.kpi(st, "totalPower") * Plants.price(st);
            dayBefore += Plants.day(st, yesterday);
            monthBefore += Plants.energy(st, 2, lastMonth);
        }
        return J.ok2(J.o("todayPower", day, "yesterdayPower", J.round(dayBefore), "monthPower", month,
                "lastMonthPower", J.round(monthBefore), "yearPower", year, "cumulativePower", total,
                "reductionCO2", J.round(Plants.co2(total)), "reductionCoal", J.round(Plants.coal(total)),
                "reductionTree", J.round(Plants.trees(total)), "plantingTrees", J.round(Plants.trees(total)),
                "dayPowerProfit", J.round(dayProfit), "yearPowerProfit", J.round(yearProfit),
                "cumulativeProfit", J.round(totalProfit), "userName", r.user.name));
    }

    private Object stationList(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : homes(r))
        {
            list.add(J.o("sId", Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName"),
                    "currentPower", Plants.kpi(st, "currentPower"), "installCapacity", Plants.d(st, "installCapacity"),
                    "latitude", Plants.d(st, "latitude"), "longitude", Plants.d(st, "longitude"),
                    "onlineTime", (long) Plants.d(st, "devoteDate") / 1000, "todayPower", Plants.kpi(st, "dayPower"),
                    "allCap", Plants.kpi(st, "totalPower"),
                    "dayPowerProfit", J.round(Plants.kpi(st, "dayPower") * Plants.price(st)),
                    "cumulativeProfit", J.round(Plants.kpi(st, "totalPower") * Plants.price(st)),
                    "stationState", Plants.i(st, "stationState"), "stationAddress", Plants.s(st, "address"),
                    "userName", r.user.name));
        }
        return J.ok2(J.o("stationList", list, "userName", r.user.name));
    }

    private Object environment(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        double total = Plants.kpi(st, "totalPower");
        return J.ok2(J.o("sId", Plants.s(st, "sId"), "dailyReductionCO2", J.round(Plants.co2(Plants.kpi(st, "dayPower"))),
                "cumulativeReductionCO2", J.round(Plants.co2(total)), "reductionCoal", J.round(Plants.coal(total)),
                "reductionTree", J.round(Plants.trees(total)), "plantingTrees", J.round(Plants.trees(total)),
                "allCap", total));
    }

    private Object radiant(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        return J.ok2(J.o("sId", Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName"),
                "temperature", Plants.kpi(st, "temperature"), "radiant", Plants.kpi(st, "dayRadiant"),
                "radiationIntensity", Plants.kpi(st, "radiant")));
    }

    /**
     * StationInverterInfoList: each inverter of the home with its strings and grid values, the
     * voltages, power factor, efficiency and grid frequency of the home's seed "inverter".
     */
    private Object inverters(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        JsonArray list = new JsonArray();
        List<Plants.Device> invs = Plants.inverters(store, st);
        JsonObject seed = st.getAsJsonObject("inverter");
        double grid = Plants.d(seed, "gridVoltage");
        double eff = Plants.d(seed, "efficiency");
        JsonArray volts = seed.getAsJsonArray("stringVoltages");
        for (Plants.Device v : invs)
        {
            if (!r.s("inverterId").isEmpty() && !r.s("inverterId").equals(String.valueOf(v.id)))
            {
                continue;
            }
            double p = Plants.kpi(st, "currentPower") / invs.size();
            JsonObject o = J.o("inverterId", String.valueOf(v.id), "sId", Plants.s(st, "sId"),
                    "dailyPower", J.round(Plants.kpi(st, "dayPower") / invs.size()),
                    "cumulativePower", J.round(Plants.kpi(st, "totalPower") / invs.size()), "activePower", J.round(p),
                    "mpptPower", J.round(p * 100 / eff), "a_i", J.round(p * 1000 / grid), "a_u", grid, "b_i", 0, "b_u", 0,
                    "c_i", 0, "c_u", 0, "powerFactor", Plants.d(seed, "powerFactor"),
                    "elecFreq", Plants.d(seed, "gridFrequency"), "efficiency", eff,
                    "pvTotalCapacity", Plants.d(st, "installCapacity"), "esnCode", v.esn, "constate", 1,
                    "inverterType", v.inverterType);
            int strings = volts.size();
            for (int k = 1; k <= 6; k++)
            {
                double u = k <= strings ? volts.get(k - 1).getAsDouble() : 0;
                o.addProperty("pv" + k + "U", u);
                o.addProperty("pv" + k + "I", k <= strings ? J.round(p * 100000 / eff / strings / u) : 0);
            }
            list.add(o);
        }
        return J.ok2(J.o("inverterList", list));
    }

    /**
     * History series in the household units: 3 the days of this month, 2 the months of this year,
     * 1 the last five years (this year last).
     */
    private static double[] history(JsonObject st, int unit)
    {
        switch (unit)
        {
        case 3:
            return Plants.days(st);
        case 2:
            return Plants.months(st);
        default:
            return Plants.years(st);
        }
    }

    /**
     * A "weather now" answer {"results":[{"location","now":{"text","temperature","humidity"}}]}
     * for a place that a home's address or province names; the text in Chinese (language zh-Hans,
     * as the app asks). An unknown place gets HTTP 404 with a status, as the weather service does.
     */
    private Object weather(Req r)
    {
        // Unlike the public weather service, which reports live conditions for any place it knows,
        // this stub answers only for a place that a stored household station's address or province
        // names. It builds the reading from that station's stored weather, temperature and
        // humidity.
        String place = r.s("location").trim();
        if (!place.isEmpty())
        {
            for (JsonObject st : store.allStations())
            {
                if (Plants.i(st, "stationType") == 3 && (Plants.s(st, "address").toLowerCase().contains(place.toLowerCase())
                        || Plants.s(st, "provinceName").equalsIgnoreCase(place)))
                {
                    JsonObject now = J.o("text", weatherText(Plants.s(st, "weather")),
                            "temperature", String.valueOf(Math.round(Plants.kpi(st, "temperature"))),
                            "humidity", String.valueOf(Math.round(Plants.kpi(st, "humidity"))));
                    return J.o("results", J.a(J.o("location", J.o("name", place), "now", now)));
                }
            }
        }
        return Reply.json(404, J.o("status", "The location can not be found.", "status_code", "AP010010"));
    }

    private static String weatherText(String weather)
    {
        switch (weather)
        {
        case "sunny":
            return "晴";
        case "rain":
            return "小雨";
        case "cloudy":
            return "阴";
        default:
            return "多云";
        }
    }

    private Object historyPower(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        return J.ok2(J.o("sId", Plants.s(st, "sId"), "gridConnectedPower", history(st, r.i("statisticUnit", 1)),
                "cumulativePower", Plants.kpi(st, "totalPower")));
    }

    private Object historyProfit(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        return J.ok2(J.o("sId", Plants.s(st, "sId"),
                "powerProfit", Plants.scale(history(st, r.i("statisticUnit", 1)), Plants.price(st)),
                "cumulativeProfit", J.round(Plants.kpi(st, "totalPower") * Plants.price(st))));
    }

    private Object outputAndRadiant(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        return J.ok2(J.o("outKwList", Plants.fiveMinutes(Plants.hours(st)),
                "radiantList", Plants.fiveMinutes(Plants.radiantHours(st))));
    }

    private Object co2History(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        return J.ok2(J.o("sId", Plants.s(st, "sId"),
                "reductionCO2", Plants.scale(history(st, r.i("statisticUnit", 1)), Plants.CO2_PER_KWH)));
    }

    /** CurRadiant: the irradiation (kWh/m2) that goes with each step's energy. */
    private Object radiantHistory(Req r)
    {
        JsonObject st = home(r);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        double[] p = history(st, r.i("statisticUnit", 1));
        double[] rad = new double[p.length];
        for (int k = 0; k < p.length; k++)
        {
            rad[k] = J.round(Plants.radiation(st, p[k]));
        }
        return J.ok2(J.o("sId", Plants.s(st, "sId"), "curRadiant", rad));
    }
}
