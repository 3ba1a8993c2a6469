package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Operations centre KPIs (OperationMgr): appKpi/getStationKpiAll, appKpi/listStationKpi by reqType,
 * baseOnBase, appKpi/getStationInfoListByUser, appKpi/getStationReport, the currency, the KPI of
 * all stations, real-time KPIs, grid-connected power and plan completion.
 * Bodies carry reqType, statisticUnit (1 year, 2 month, 3 day), statisticTime and stationId.
 */
final class OperationRoutes
{
    private final Store store;

    OperationRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("appKpi/getStationKpiAll", this::singlePower);
        r.add("appKpi/listStationKpi", this::listStationKpi);
        r.add("baseOnBase", this::yearAndMonth);
        r.add("appKpi/getStationInfoListByUser", this::stationList);
        r.add("appKpi/getStationReport", this::dayReport);
        r.add("appMultiLanguage/getCurrencyType", this::currency);
        r.add("appKpi/getAllStationKpi", this::allStationKpi);
        r.add("app/getAllStationRealTimeKpi", this::realTimeKpi);
        r.add("appKpi/GridConnectedPower", this::gridConnectedPower);
        r.add("appKpi/PowerCompleteRate", this::powerCompleteRate);
    }

    /** The asked station, or all the user's stations when none (or "null") is named. */
    private List<JsonObject> targets(Req r)
    {
        List<JsonObject> out = new ArrayList<>();
        for (String k : new String[] {"stationId", "sId", "stationIds"})
        {
            for (String id : r.s(k).split(","))
            {
                JsonObject st = store.station(id.trim());
                if (st != null && !out.contains(st))
                {
                    out.add(st);
                }
            }
        }
        return out.isEmpty() ? store.stationsOf(r.user) : out;
    }

    private static double periodPower(JsonObject st, int unit)
    {
        switch (unit)
        {
        case 2:
            return Plants.kpi(st, "monthPower");
        case 3:
        case 4:
            return Plants.kpi(st, "dayPower");
        default:
            return Plants.kpi(st, "yearPower");
        }
    }

    private static double periodPlan(JsonObject st, int unit)
    {
        double year = Plants.kpi(st, "planYearPower");
        int m = Calendar.getInstance().get(Calendar.MONTH);
        switch (unit)
        {
        case 2:
            return year * Plants.MONTH_PROFILE[m];
        case 3:
        case 4:
            return year * Plants.MONTH_PROFILE[m] / Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        default:
            return year;
        }
    }

    /**
     * SinglePowerRetMsg: the period's figures of the station (or the stations summed, their PR the
     * average); installedCapacity in MW (PowerPlanFormActivity shows it with five decimals, as MW).
     */
    private Object singlePower(Req r)
    {
        int unit = r.i("statisticUnit", 1);
        List<JsonObject> sts = targets(r);
        double power = 0;
        double plan = 0;
        double profit = 0;
        double cap = 0;
        double theory = 0;
        double cuts = 0;
        double lose = 0;
        double product = 0;
        for (JsonObject st : sts)
        {
            double p = periodPower(st, unit);
            power += p;
            product += Plants.productPower(st, p);
            plan += periodPlan(st, unit);
            profit += p * Plants.price(st);
            cap += Plants.d(st, "installCapacity");
            double f = Plants.kpi(st, "dayPower") == 0 ? 0 : p / Plants.kpi(st, "dayPower");
            theory += Plants.kpi(st, "theoryPower") * f;
            cuts += Plants.kpi(st, "powerCuts") * f;
            lose += Plants.kpi(st, "loseEffectiveness") * f;
        }
        JsonObject first = sts.isEmpty() ? new JsonObject() : sts.get(0);
        return J.ok(J.o("sname", sts.size() == 1 ? Plants.s(first, "stationName") : "",
                "stationType", Plants.i(first, "stationType"), "powerProfit", J.round(profit),
                "fulfilmentRatio", J.round(plan == 0 ? 0 : power / plan * 100), "gridConnectedPower", J.round(power),
                "planPower", J.round(plan), "theoryPower", J.round(theory), "powerCuts", J.round(cuts),
                "loseEffectiveness", J.round(lose), "reductionCO2", J.round(Plants.co2(power)),
                "reductionCoal", J.round(Plants.coal(power)), "installedCapacity", cap / 1000,
                "performanceRatio", Plants.pr(sts, unit),
                "perpowerRatio", J.round(cap == 0 ? 0 : power / cap), "productPower", J.round(product)));
    }

    /**
     * The series of a statistic unit as the centre screens read it: the unit is the step of the
     * values, 1 year (the five years up to the year of c, that year first: the screens turn it
     * round), 2 month (the months of its year), 3 day (the days of its month), 4 hour (the hours of
     * its day).
     */
    private static double[] series(JsonObject st, int unit, Calendar c)
    {
        switch (unit)
        {
        case 1:
        {
            double[] y = Plants.years(st, c.get(Calendar.YEAR));
            double[] out = new double[y.length];
            for (int k = 0; k < y.length; k++)
            {
                out[k] = y[y.length - 1 - k];
            }
            return out;
        }
        case 2:
            return Plants.months(st, c.get(Calendar.YEAR));
        case 3:
            return Plants.days(st, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        default:
            return Plants.hours(st, c);
        }
    }

    /** The stations' series summed, each station's energy times its factor (e.g. its price). */
    private static double[] sumSeries(List<JsonObject> sts, int unit, Calendar c,
            java.util.function.ToDoubleFunction<JsonObject> factor)
    {
        double[] out = null;
        for (JsonObject st : sts)
        {
            double[] s = Plants.scale(series(st, unit, c), factor.applyAsDouble(st));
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

    /**
     * appKpi/listStationKpi: the series of the reqType (1 revenue ... 6 environment) for the period
     * of statisticTime. Irradiation and fault rates are the stations'
     * average, the rest their sum.
     */
    private Object listStationKpi(Req r)
    {
        int unit = r.i("statisticUnit", 1);
        Calendar c = periodOf(r);
        List<JsonObject> sts = targets(r);
        double[] power = sumSeries(sts, unit, c, st -> 1);
        switch (r.i("reqType", 3))
        {
        case 1:
        {
            // each step's energy at the cost per kWh of its year (seed perKilowattHourCost, this year first)
            double[] cost = new double[power.length];
            int back = Calendar.getInstance().get(Calendar.YEAR) - c.get(Calendar.YEAR);
            for (JsonObject st : sts)
            {
                JsonArray perKwh = st.getAsJsonObject("kpi").getAsJsonArray("perKilowattHourCost");
                double[] p = series(st, unit, c);
                for (int i = 0; perKwh != null && i < power.length; i++)
                {
                    int y = back + (unit == 1 ? i : 0);
                    cost[i] += y >= 0 && y < perKwh.size() ? p[i] * perKwh.get(y).getAsDouble() : 0;
                }
            }
            return J.ok(J.o("operatingCosts", cost));
        }
        case 2:
        {
            double[] plan = new double[power.length];
            double[] ratio = new double[power.length];
            for (JsonObject st : sts)
            {
                double[] pm = Plants.planMonths(st);
                for (int k = 0; k < power.length; k++)
                {
                    // A year step plans the whole year, a month step its month, a day or hour
                    // step its share of the month's or the day's plan.
                    double month = pm[c.get(Calendar.MONTH)] / c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    plan[k] += unit == 1 ? Plants.kpi(st, "planYearPower")
                            : unit == 2 ? pm[k] : unit == 3 ? month : month / power.length;
                }
            }
            for (int k = 0; k < power.length; k++)
            {
                ratio[k] = plan[k] == 0 ? 0 : power[k] / plan[k] * 100;
            }
            return J.ok(J.o("planPower", plan, "gridConnectedPower", power, "fulfilmentRatio", ratio));
        }
        case 4:
            return J.ok(J.o("gridConnectedPower", power,
                    "powerCuts", sumSeries(sts, unit, c, st -> Plants.perKwh(st, "powerCuts")),
                    "loseEffectiveness", sumSeries(sts, unit, c, st -> Plants.perKwh(st, "loseEffectiveness"))));
        case 5:
        {
            // the seed's fault rates (%) of each year, this year first; a year step takes its own year
            double[] pv = new double[power.length];
            double[] inv = new double[power.length];
            int back = Calendar.getInstance().get(Calendar.YEAR) - c.get(Calendar.YEAR);
            for (JsonObject st : sts)
            {
                JsonArray pvRates = st.getAsJsonObject("kpi").getAsJsonArray("pvModuleFaultRate");
                JsonArray invRates = st.getAsJsonObject("kpi").getAsJsonArray("inverterFaultRate");
                for (int i = 0; pvRates != null && i < power.length; i++)
                {
                    int y = back + (unit == 1 ? i : 0);
                    pv[i] += y < pvRates.size() ? pvRates.get(y).getAsDouble() / sts.size() : 0;
                    inv[i] += y < invRates.size() ? invRates.get(y).getAsDouble() / sts.size() : 0;
                }
            }
            return J.ok(J.o("pVModuleFRate", pv, "inverterFRate", inv));
        }
        case 6:
            return J.ok(J.o("reductionCO2", Plants.scale(power, Plants.CO2_PER_KWH),
                    "reductionCoal", Plants.scale(power, Plants.COAL_PER_KWH)));
        default:
        {
            double[] rad = new double[power.length];
            for (JsonObject st : sts)
            {
                double[] p = series(st, unit, c);
                for (int k = 0; k < rad.length && k < p.length; k++)
                {
                    rad[k] += Plants.radiation(st, p[k]) / sts.size();
                }
            }
            return J.ok(J.o("theoryPower", sumSeries(sts, unit, c, st -> Plants.perKwh(st, "theoryPower")),
                    "radiationIntensity", rad, "gridConnectedPower", power,
                    "productPower", sumSeries(sts, unit, c, st -> Plants.productPower(st, 1)),
                    "powerProfit", sumSeries(sts, unit, c, Plants::price)));
        }
        }
    }

    /**
     * YearMonthRetMsg: monthly power and profit of the year of statisticTime with the change (%)
     * against the same month a year back and against the month before.
     */
    private Object yearAndMonth(Req r)
    {
        List<JsonObject> sts = targets(r);
        Calendar c = periodOf(r);
        double[] power = sumSeries(sts, 2, c, st -> 1);
        double[] profit = sumSeries(sts, 2, c, Plants::price);
        c.add(Calendar.YEAR, -1);
        double[] last = sumSeries(sts, 2, c, st -> 1);
        double[] yoy = new double[power.length];
        double[] mom = new double[power.length];
        for (int k = 0; k < power.length; k++)
        {
            double before = k == 0 ? last[11] : power[k - 1];
            yoy[k] = power[k] == 0 || last[k] == 0 ? 0 : (power[k] - last[k]) / last[k] * 100;
            mom[k] = power[k] == 0 || before == 0 ? 0 : (power[k] - before) / before * 100;
        }
        return J.ok(J.o("gridConnectedPower", power, "powerProfit", profit, "yearOnYear", yoy,
                "monthOnMonth", mom));
    }

    /**
     * StationInfoList (centre): stationList and the day/month/year energy of all of them; capacity
     * in MW (NewOverViewActivity and CenterMapGridViewAdapter show it as MW).
     */
    private Object stationList(Req r)
    {
        JsonArray list = new JsonArray();
        double day = 0;
        double month = 0;
        double year = 0;
        for (JsonObject st : store.stationsOf(r.user))
        {
            list.add(J.o("sId", Plants.s(st, "sId"), "stationName", Plants.s(st, "stationName"),
                    "stationType", Plants.i(st, "stationType"), "inverterType", Plants.i(st, "inverterType"),
                    "installCapacity", Plants.d(st, "installCapacity") / 1000, "longitude", Plants.d(st, "longitude"),
                    "latitude", Plants.d(st, "latitude")));
            day += Plants.kpi(st, "dayPower");
            month += Plants.kpi(st, "monthPower");
            year += Plants.kpi(st, "yearPower");
        }
        return J.ok(J.o("allDayCap", day, "allMonthCap", month, "allYearCap", year, "stationList", list));
    }

    /**
     * StationDayReportRetMsg: the station's report of the day of statisticTime: its energy, the
     * month's and the year's up to that day, the peak of that day's hours, the seed's start and stop
     * times; capacity in MW (StationRunDailyActivity shows it as MW).
     */
    private Object dayReport(Req r)
    {
        JsonObject st = targets(r).isEmpty() ? null : targets(r).get(0);
        if (st == null)
        {
            return J.fail(404, "no station");
        }
        Calendar c = periodOf(r);
        double cap = Plants.d(st, "installCapacity");
        double day = Plants.day(st, c);
        double peak = 0;
        for (double x : Plants.hours(st, c))
        {
            peak = Math.max(peak, x);
        }
        return J.ok(J.o("sId", Plants.s(st, "sId"), "sName", Plants.s(st, "stationName"),
                "weather", Plants.s(st, "weather").isEmpty() ? "sunny" : Plants.s(st, "weather"),
                "gridconnectedPowerDay", J.round(day),
                "energyGenerationPerMw", J.round(cap == 0 ? 0 : day / (cap / 1000)),
                "theEarliestStartTime", stationMidnight(st, c) + Plants.clock(st, "startTime"),
                "theEarliestShutdownTime", stationMidnight(st, c) + Plants.clock(st, "stopTime"), "peakPower", J.round(peak),
                "operationNotes", Plants.s(st, "operationNotes"),
                "gridconnectedPowerMonth", J.round(Plants.monthToDay(st, c)),
                "gridconnectedPowerYear", J.round(Plants.yearToDay(st, c)), "installedCapacity", cap / 1000,
                "productPowerDay", J.round(Plants.productPower(st, day))));
    }

    /** Midnight of the day of c on the station's clock (its timeZone, hours from UTC). */
    private static long stationMidnight(JsonObject st, Calendar day)
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%+d", Plants.i(st, "timeZone"))));
        c.clear();
        c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return c.getTimeInMillis();
    }

    /** CurrencyRetMsg: currencyUnit. */
    private Object currency(Req r)
    {
        return J.ok(J.o("currencyUnit", store.obj("server").get("currencyUnit").getAsInt()));
    }

    /** GenericStationKpi: listValue, one entry per station with the asked series. */
    private Object allStationKpi(Req r)
    {
        int unit = r.i("statisticUnit", 1);
        JsonArray list = new JsonArray();
        for (JsonObject st : targets(r))
        {
            list.add(J.o("stationId", Plants.s(st, "sId"), "fieldName", r.s("fieldName"),
                    "fieldValue", series(st, unit, Calendar.getInstance())));
        }
        return J.ok(J.o("listValue", list));
    }

    /**
     * GenericStationRealTimeKpi: listValue [{stationId, fieldValue [{...}]}]; the power the station
     * draws is what it uses itself (stationUseRate), MPPT power the output before its inverters'
     * efficiency, reactive power its inverters' summed.
     */
    private Object realTimeKpi(Req r)
    {
        JsonArray list = new JsonArray();
        for (JsonObject st : targets(r))
        {
            JsonObject inv = st.getAsJsonObject("inverter");
            double use = Plants.kpi(st, "stationUseRate") / 100;
            double eff = Plants.d(inv, "efficiency");
            JsonObject f = J.o("SId", Plants.s(st, "sId"), "stationId", Plants.s(st, "sId"),
                    "allCap", Plants.kpi(st, "totalPower"), "collectTime", String.valueOf(System.currentTimeMillis()),
                    "curPower", Plants.kpi(st, "currentPower"), "curRadiant", Plants.kpi(st, "radiant"),
                    "dayCap", Plants.kpi(st, "dayPower"), "dayGridPower", Plants.kpi(st, "dayPower"),
                    "dayPowerSupply", J.round(Plants.kpi(st, "dayPower") * use),
                    "monthCap", Plants.kpi(st, "monthPower"), "monthGridPower", Plants.kpi(st, "monthPower"),
                    "monthPowerSupply", J.round(Plants.kpi(st, "monthPower") * use),
                    "yearCap", Plants.kpi(st, "yearPower"), "yearGridPower", Plants.kpi(st, "yearPower"),
                    "yearPowerSupply", J.round(Plants.kpi(st, "yearPower") * use),
                    "pvTemperature", Plants.kpi(st, "pvTemperature"), "temperature", Plants.kpi(st, "temperature"),
                    "windSpeed", Plants.kpi(st, "windSpeed"), "windDirection", Plants.kpi(st, "windDirection"),
                    "mpptPower", J.round(eff == 0 ? 0 : Plants.kpi(st, "currentPower") * 100 / eff),
                    "radiant", Plants.kpi(st, "dayRadiant"), "stationGatewayPower", Plants.kpi(st, "currentPower"),
                    "reactivePower", J.round(Plants.d(inv, "reactivePower") * Plants.inverters(store, st).size()));
            list.add(J.o("stationId", Plants.s(st, "sId"), "fieldValue", J.a(f)));
        }
        return J.ok(J.o("listValue", list));
    }

    /**
     * The time asked: requestDate is the phone's own time; statisticTime comes shifted to the
     * clock of the zone the app was told (OptMsgHead, Utils.timeMobileToServer): the station's
     * for one station, else the server's; Plants.at takes it back.
     */
    private Calendar periodOf(Req r)
    {
        long t = r.l("requestDate", 0);
        if (t <= 0)
        {
            List<JsonObject> sts = targets(r);
            return Plants.at(store, sts.size() == 1 ? sts.get(0) : null, r.l("statisticTime", 0));
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c;
    }

    /**
     * GridConnectedPower: the daily energy of the month of requestDate, {yyyyMMdd: kWh}, summed
     * and per station, with the month's and the year's energy.
     */
    private Object gridConnectedPower(Req r)
    {
        Calendar c = periodOf(r);
        String ym = String.format("%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        JsonObject sum = new JsonObject();
        JsonArray list = new JsonArray();
        double month = 0;
        double year = 0;
        for (JsonObject st : targets(r))
        {
            double[] days = Plants.days(st, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
            JsonObject per = new JsonObject();
            for (int d = 0; d < days.length; d++)
            {
                String key = ym + String.format("%02d", d + 1);
                per.addProperty(key, J.round(days[d]));
                sum.addProperty(key, J.round((sum.has(key) ? sum.get(key).getAsDouble() : 0) + days[d]));
            }
            month += Plants.energy(st, 2, c);
            year += Plants.energy(st, 1, c);
            list.add(J.o("stationName", Plants.s(st, "stationName"), "stationId", Plants.s(st, "sId"),
                    "gridConnectedPower", per));
        }
        return J.ok(J.o("monthGridConnectedPower", month, "yearGridConnectedPower", year,
                "dayGridConnectedPower", sum, "stationList", list));
    }

    /**
     * PowerCompleteRate: the monthly energy and plan of the year of requestDate, {yyyyMM: kWh},
     * summed and per station.
     */
    private Object powerCompleteRate(Req r)
    {
        Calendar c = periodOf(r);
        int y = c.get(Calendar.YEAR);
        JsonObject grid = new JsonObject();
        JsonObject plan = new JsonObject();
        JsonArray list = new JsonArray();
        double yearGrid = 0;
        double yearPlan = 0;
        for (JsonObject st : targets(r))
        {
            double[] m = Plants.months(st, y);
            double[] p = Plants.planMonths(st);
            JsonObject sg = new JsonObject();
            JsonObject sp = new JsonObject();
            for (int k = 0; k < 12; k++)
            {
                String key = String.format("%04d%02d", y, k + 1);
                sg.addProperty(key, J.round(m[k]));
                sp.addProperty(key, J.round(p[k]));
                grid.addProperty(key, J.round((grid.has(key) ? grid.get(key).getAsDouble() : 0) + m[k]));
                plan.addProperty(key, J.round((plan.has(key) ? plan.get(key).getAsDouble() : 0) + p[k]));
            }
            double yp = Plants.kpi(st, "planYearPower");
            double yg = Plants.yearPower(st, y);
            yearGrid += yg;
            yearPlan += yp;
            list.add(J.o("stationName", Plants.s(st, "stationName"), "stationId", Plants.s(st, "sId"),
                    "yearGridConnectedPower", yg, "yearFulfilmentRatio", J.round(yp == 0 ? 0 : yg / yp * 100),
                    "planPower", sp, "gridConnectedPower", sg));
        }
        return J.ok(J.o("yearfulfilmentRatio", J.round(yearPlan == 0 ? 0 : yearGrid / yearPlan * 100),
                "yearGridConnectedPower", yearGrid, "monthGridPowers", grid, "monthPlanPowers", plan,
                "stationList", list));
    }
}
