package com.altania.wapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A station's figures and device tree, derived from its seed entry ("kpi" and "layout").
 *
 * Device ids are numbers that name their place: station number n (position in the seed, from 1),
 * area a, subarray s, inverter v, combiner box c give areaId n*100+a, subarrayId areaId*100+s,
 * inverterId subarrayId*100+v, combinerBoxId inverterId*10+c.
 */
final class Plants
{
    /** Monthly share of the year's energy (January first). */
    static final double[] MONTH_PROFILE = {0.055, 0.062, 0.080, 0.092, 0.102, 0.104, 0.106, 0.103, 0.090, 0.078,
            0.066, 0.062};

    /** t CO2, t standard coal and trees per kWh. */
    static final double CO2_PER_KWH = 0.000997;

    static final double COAL_PER_KWH = 0.000404;

    static final double TREES_PER_KWH = 0.0545;

    private Plants()
    {
    }

    static double kpi(JsonObject st, String key)
    {
        JsonObject k = st.getAsJsonObject("kpi");
        JsonElement e = k == null ? null : k.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String s(JsonObject o, String key)
    {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String key)
    {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static int i(JsonObject o, String key)
    {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** Seed position of the station, from 1. */
    static int number(Store store, JsonObject st)
    {
        int n = 1;
        for (JsonObject x : store.allStations())
        {
            if (x == st)
            {
                return n;
            }
            n++;
        }
        return 0;
    }

    static double price(JsonObject st)
    {
        return kpi(st, "price");
    }

    /**
     * Energy of the year (kWh): this year's yearPower, an earlier one from the seed's
     * lastYearsPower (last year first), 0 for other years.
     */
    static double yearPower(JsonObject st, int year)
    {
        int back = Calendar.getInstance().get(Calendar.YEAR) - year;
        JsonElement past = st.getAsJsonObject("kpi").get("lastYearsPower");
        if (back == 0)
        {
            return kpi(st, "yearPower");
        }
        return back < 0 || past == null || back > past.getAsJsonArray().size() ? 0
                : past.getAsJsonArray().get(back - 1).getAsDouble();
    }

    /** Energy of each month of the current year (kWh); months after the current one are 0. */
    static double[] months(JsonObject st)
    {
        return months(st, Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Energy of each month of the year (kWh), the year's energy shared by MONTH_PROFILE. In the
     * current year the month holds monthPower and the months before it share the rest of
     * yearPower; months after it are 0.
     */
    static double[] months(JsonObject st, int year)
    {
        Calendar now = Calendar.getInstance();
        double[] out = new double[12];
        int cur = year == now.get(Calendar.YEAR) ? now.get(Calendar.MONTH) : 12;
        double share = 0;
        for (int m = 0; m < cur; m++)
        {
            share += MONTH_PROFILE[m];
        }
        double before = cur == 12 ? yearPower(st, year) : kpi(st, "yearPower") - kpi(st, "monthPower");
        for (int m = 0; m < cur; m++)
        {
            out[m] = before * MONTH_PROFILE[m] / share;
        }
        if (cur < 12)
        {
            out[cur] = kpi(st, "monthPower");
        }
        return out;
    }

    /** Planned energy of each month of the current year (kWh). */
    static double[] planMonths(JsonObject st)
    {
        double plan = kpi(st, "planYearPower");
        double[] out = new double[12];
        for (int m = 0; m < 12; m++)
        {
            out[m] = plan * MONTH_PROFILE[m];
        }
        return out;
    }

    /** Energy of each day of the current month (kWh); days after today are 0. */
    static double[] days(JsonObject st)
    {
        Calendar c = Calendar.getInstance();
        return days(st, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    /**
     * Energy of each day of the month (kWh; month from 0): the month's energy in equal days. In
     * the current month today holds dayPower and the days before it share the rest of monthPower;
     * days after today are 0.
     */
    static double[] days(JsonObject st, int year, int month)
    {
        Calendar c = Calendar.getInstance();
        boolean current = year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH);
        int today = current ? c.get(Calendar.DAY_OF_MONTH) : 0;
        c.clear();
        c.set(year, month, 1);
        int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        double[] out = new double[n];
        double each = current ? Math.max(0, kpi(st, "monthPower") - kpi(st, "dayPower")) / Math.max(1, today - 1)
                : months(st, year)[month] / n;
        for (int d = 1; d <= n; d++)
        {
            out[d - 1] = d == today ? kpi(st, "dayPower") : current && d > today ? 0 : each;
        }
        return out;
    }

    /** Energy of the day of c (kWh). */
    static double day(JsonObject st, Calendar c)
    {
        return days(st, c.get(Calendar.YEAR), c.get(Calendar.MONTH))[c.get(Calendar.DAY_OF_MONTH) - 1];
    }

    /** Energy of the month of c up to its day (kWh). */
    static double monthToDay(JsonObject st, Calendar c)
    {
        double[] d = days(st, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        return sum(java.util.Arrays.copyOf(d, c.get(Calendar.DAY_OF_MONTH)));
    }

    /** Energy of the year of c up to its day (kWh). */
    static double yearToDay(JsonObject st, Calendar c)
    {
        return sum(java.util.Arrays.copyOf(months(st, c.get(Calendar.YEAR)), c.get(Calendar.MONTH))) + monthToDay(st, c);
    }

    /** Irradiation (kWh/m2) that goes with the energy kwh: today's dayRadiant per kWh of dayPower. */
    static double radiation(JsonObject st, double kwh)
    {
        return kpi(st, "dayPower") == 0 ? 0 : kwh * kpi(st, "dayRadiant") / kpi(st, "dayPower");
    }

    /** Power lost to restrictions (kWh) with the energy kwh: today's powerCuts per kWh of dayPower. */
    static double powerCuts(JsonObject st, double kwh)
    {
        return kpi(st, "dayPower") == 0 ? 0 : kwh * kpi(st, "powerCuts") / kpi(st, "dayPower");
    }

    /**
     * Today's figure of the KPI key per kWh of dayPower: what goes with 1 kWh on any day (e.g.
     * theoryPower, loseEffectiveness).
     */
    static double perKwh(JsonObject st, String key)
    {
        return kpi(st, "dayPower") == 0 ? 0 : kpi(st, key) / kpi(st, "dayPower");
    }

    /** Energy produced (kWh) with the grid energy kwh: it and what the station used itself (stationUseRate, %). */
    static double productPower(JsonObject st, double kwh)
    {
        return kwh + kwh * kpi(st, "stationUseRate") / 100;
    }

    /** Performance ratio (%) of the year (unit 1: pr), month (2: monthPr) or day (3, 4: dayPr). */
    static double pr(JsonObject st, int unit)
    {
        return kpi(st, unit == 1 ? "pr" : unit == 2 ? "monthPr" : "dayPr");
    }

    /** The stations' average performance ratio (%) of the unit. */
    static double pr(List<JsonObject> sts, int unit)
    {
        double s = 0;
        for (JsonObject st : sts)
        {
            s += pr(st, unit);
        }
        return sts.isEmpty() ? 0 : J.round(s / sts.size());
    }

    /** Milliseconds after midnight of the seed's "HH:mm" time key (e.g. startTime), 0 when none. */
    static long clock(JsonObject st, String key)
    {
        String[] hm = s(st.getAsJsonObject("kpi"), key).split(":");
        return hm.length < 2 ? 0 : Long.parseLong(hm[0]) * 3600000L + Long.parseLong(hm[1]) * 60000L;
    }

    /**
     * The app's wall-clock time of a time it sent shifted to the server's clock
     * (Utils.timeMobileToServer with the server's time zone); now when none is sent.
     */
    static Calendar at(Store store, long ms)
    {
        return at(store, null, ms);
    }

    /**
     * The app's wall-clock time of a time it sent for the station st (null: for none) shifted to
     * the clock of the zone it was told for it (zone()); now when none is sent.
     */
    static Calendar at(Store store, JsonObject st, long ms)
    {
        Calendar c = Calendar.getInstance();
        if (ms > 0)
        {
            Calendar server = Calendar.getInstance(java.util.TimeZone.getTimeZone(String.format("GMT%+d",
                    zone(store, st))));
            server.setTimeInMillis(ms);
            c.clear();
            c.set(server.get(Calendar.YEAR), server.get(Calendar.MONTH), server.get(Calendar.DAY_OF_MONTH),
                    server.get(Calendar.HOUR_OF_DAY), server.get(Calendar.MINUTE));
        }
        return c;
    }

    /** The time zone the app is told for the station (its timeZone), else (or for null) the server's. */
    static int zone(Store store, JsonObject st)
    {
        return st != null && st.has("timeZone") ? st.get("timeZone").getAsInt()
                : store.obj("server").get("timeZone").getAsInt();
    }

    /** Of the year (unit 1), month (2) or day (3) of c: the energy (kWh). */
    static double energy(JsonObject st, int unit, Calendar c)
    {
        return unit == 1 ? yearPower(st, c.get(Calendar.YEAR))
                : unit == 2 ? months(st, c.get(Calendar.YEAR))[c.get(Calendar.MONTH)] : day(st, c);
    }

    /** Energy of each of the last five years, this year last (kWh). */
    static double[] years(JsonObject st)
    {
        return years(st, Calendar.getInstance().get(Calendar.YEAR));
    }

    /** Energy of each of the five years up to the year, that year last (kWh). */
    static double[] years(JsonObject st, int year)
    {
        double[] out = new double[5];
        for (int k = 0; k < 5; k++)
        {
            out[k] = yearPower(st, year - 4 + k);
        }
        return out;
    }

    /** Now on the station's own clock (its timeZone, hours from UTC), whatever the machine's zone. */
    static Calendar now(JsonObject st)
    {
        return Calendar.getInstance(java.util.TimeZone.getTimeZone(String.format("GMT%+d", i(st, "timeZone"))));
    }

    /** Output of each hour of the station's today (kW). */
    static double[] hours(JsonObject st)
    {
        return hours(st, now(st));
    }

    /**
     * Output of each hour of the day of c (kW): the seed's hourPower (a whole day whose hours add
     * up to dayPower) scaled to that day's energy (day(), so an earlier day takes its share of the
     * month's energy). The station's today (now()) is the seed's day up to the station's current
     * hour, later hours 0; a day after it has no output yet.
     */
    static double[] hours(JsonObject st, Calendar c)
    {
        Calendar now = now(st);
        // Before (below 0), on (0) or after the station's today.
        int order = Integer.compare(c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR),
                now.get(Calendar.YEAR) * 400 + now.get(Calendar.DAY_OF_YEAR));
        int last = order < 0 ? 23 : order == 0 ? now.get(Calendar.HOUR_OF_DAY) : -1;
        JsonElement seed = st.getAsJsonObject("kpi").get("hourPower");
        double f = order == 0 ? 1 : kpi(st, "dayPower") == 0 ? 0 : day(st, c) / kpi(st, "dayPower");
        double[] out = new double[24];
        for (int h = 0; seed != null && h < 24; h++)
        {
            out[h] = h > last ? 0 : seed.getAsJsonArray().get(h).getAsDouble() * f;
        }
        return out;
    }

    /** Irradiance of each hour of today (W/m2): the irradiation that goes with each hour's energy. */
    static double[] radiantHours(JsonObject st)
    {
        double[] p = hours(st);
        double[] out = new double[24];
        for (int h = 0; h < 24; h++)
        {
            out[h] = radiation(st, p[h]) * 1000;
        }
        return out;
    }

    /** The day's hourly values as the 288 five-minute samples the curves read: each hour's value twelve times. */
    static double[] fiveMinutes(double[] hours)
    {
        double[] out = new double[hours.length * 12];
        for (int k = 0; k < out.length; k++)
        {
            out[k] = hours[k / 12];
        }
        return out;
    }

    /** Series for a statistic unit: 1 year (months), 2 month (days), 3 day and 4 hour (hours). */
    static double[] series(JsonObject st, int unit)
    {
        switch (unit)
        {
        case 2:
            return days(st);
        case 3:
        case 4:
            return hours(st);
        default:
            return months(st);
        }
    }

    static double[] scale(double[] a, double f)
    {
        double[] out = new double[a.length];
        for (int k = 0; k < a.length; k++)
        {
            out[k] = a[k] * f;
        }
        return out;
    }

    static double sum(double[] a)
    {
        double s = 0;
        for (double x : a)
        {
            s += x;
        }
        return s;
    }

    /** One device of the tree. */
    static final class Device
    {
        String type;

        long id;

        String name;

        String esn;

        double capacity;

        int inverterType;

        long areaId;

        long subarrayId;

        long inverterId;

        String areaName;

        String subarrayName;

        final List<Device> children = new ArrayList<>();
    }

    /** Areas of the station with their subarrays, inverters and combiner boxes. */
    static List<Device> areas(Store store, JsonObject st)
    {
        JsonObject layout = st.getAsJsonObject("layout");
        int n = number(store, st);
        int areas = i(layout, "areas");
        int subs = i(layout, "subarrays");
        int invs = i(layout, "inverters");
        int boxes = layout != null && layout.has("combinerBoxes") ? i(layout, "combinerBoxes") : 1;
        double invCap = areas * subs * invs == 0 ? 0 : d(st, "installCapacity") / (areas * subs * invs);
        List<Device> out = new ArrayList<>();
        for (int a = 1; a <= areas; a++)
        {
            Device area = dev("area", n * 100L + a, "Area " + a);
            for (int s = 1; s <= subs; s++)
            {
                Device sub = dev("subarray", area.id * 100 + s, "Subarray " + a + "-" + s);
                sub.areaId = area.id;
                for (int v = 1; v <= invs; v++)
                {
                    Device inv = dev("inverter", sub.id * 100 + v, "INV " + a + "-" + s + "-" + v);
                    inv.esn = "ES" + s(st, "sId") + String.format("%02d%02d%02d", a, s, v);
                    inv.capacity = invCap;
                    inv.inverterType = i(st, "inverterType");
                    inv.areaId = area.id;
                    inv.subarrayId = sub.id;
                    inv.areaName = area.name;
                    inv.subarrayName = sub.name;
                    for (int c = 1; c <= boxes; c++)
                    {
                        Device box = dev("combinerBox", inv.id * 10 + c, "CB " + a + "-" + s + "-" + v + "-" + c);
                        box.areaId = area.id;
                        box.subarrayId = sub.id;
                        box.inverterId = inv.id;
                        inv.children.add(box);
                    }
                    sub.children.add(inv);
                }
                area.children.add(sub);
            }
            out.add(area);
        }
        return out;
    }

    private static Device dev(String type, long id, String name)
    {
        Device d = new Device();
        d.type = type;
        d.id = id;
        d.name = name;
        return d;
    }

    /** All inverters of the station. */
    static List<Device> inverters(Store store, JsonObject st)
    {
        List<Device> out = new ArrayList<>();
        for (Device a : areas(store, st))
        {
            for (Device s : a.children)
            {
                out.addAll(s.children);
            }
        }
        return out;
    }

    /** The device with this id anywhere in the plant of any station, or null. */
    static Device find(Store store, long id)
    {
        for (JsonObject st : store.allStations())
        {
            for (Device a : areas(store, st))
            {
                if (a.id == id)
                {
                    return a;
                }
                for (Device s : a.children)
                {
                    if (s.id == id)
                    {
                        return s;
                    }
                    for (Device v : s.children)
                    {
                        if (v.id == id)
                        {
                            return v;
                        }
                        for (Device c : v.children)
                        {
                            if (c.id == id)
                            {
                                return c;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The station a device id belongs to, or null. */
    static JsonObject stationOfDevice(Store store, long id)
    {
        for (JsonObject st : store.allStations())
        {
            for (Device a : areas(store, st))
            {
                if (a.id == id)
                {
                    return st;
                }
                for (Device sub : a.children)
                {
                    if (sub.id == id)
                    {
                        return st;
                    }
                    for (Device v : sub.children)
                    {
                        if (v.id == id)
                        {
                            return st;
                        }
                        for (Device c : v.children)
                        {
                            if (c.id == id)
                            {
                                return st;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Share of the station output one inverter carries. */
    static double inverterShare(Store store, JsonObject st)
    {
        int n = inverters(store, st).size();
        return n == 0 ? 0 : 1.0 / n;
    }

    static double co2(double kwh)
    {
        return kwh * CO2_PER_KWH;
    }

    static double coal(double kwh)
    {
        return kwh * COAL_PER_KWH;
    }

    static double trees(double kwh)
    {
        return kwh * TREES_PER_KWH;
    }

    /** Start of today (local time), ms. */
    static long today()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
