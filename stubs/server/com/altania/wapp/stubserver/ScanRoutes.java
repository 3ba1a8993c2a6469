package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A scanned device (appQrCode/*, qrcode/*): qrcode is an inverter's ESN (or its id). Alarms,
 * real-time signals, history signals, work tickets, defects and the device's ledger.
 */
final class ScanRoutes
{
    /** Signals of an inverter: id, name, unit. */
    private static final String[][] SIGNALS = {{"1", "Active power", "kW"}, {"2", "Daily energy", "kWh"},
            {"3", "Internal temperature", "℃"}, {"4", "Grid frequency", "Hz"}};

    private final Store store;

    ScanRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("appQrCode/devAlarmInfo", req -> alarms(req, false));
        r.add("appQrCode/devLowAlarmInfo", req -> alarms(req, true));
        r.add("qrcode/getDevRealTimeInfo", this::realTime);
        r.add("appQrCode/devHistoryData", this::history);
        r.add("appQrCode/deviceStatisticsSignal", this::signals);
        r.add("appQrCode/devWorkTiket1", req -> tickets(req, "2"));
        r.add("appQrCode/devWorkTiket2", req -> tickets(req, "3"));
        r.add("appQrCode/devListDefect", this::defects);
        r.add("appQrCode/devStandingBook", this::ledger);
    }

    /** A time as the scan page's alarm, defect and ticket lists show it. */
    private static String text(long millis)
    {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    /** The scanned inverter and its station, or null. */
    private Object[] device(Req r)
    {
        String code = r.s("qrcode").isEmpty() ? r.s("DevId") : r.s("qrcode");
        for (JsonObject st : store.allStations())
        {
            for (Plants.Device v : Plants.inverters(store, st))
            {
                if (code.equals(v.esn) || code.equals(String.valueOf(v.id)))
                {
                    return new Object[] {v, st};
                }
            }
        }
        return null;
    }

    /** ScanAlarmBean ("data" object): the device's alarms; low = the below-expectation ones. */
    private Object alarms(Req r, boolean low)
    {
        Object[] d = device(r);
        if (d == null)
        {
            return J.fail(404, "unknown device");
        }
        Plants.Device v = (Plants.Device) d[0];
        JsonObject st = (JsonObject) d[1];
        JsonArray list = new JsonArray();
        synchronized (store)
        {
            for (JsonElement e : store.arr("alarms"))
            {
                JsonObject a = e.getAsJsonObject();
                boolean behind = "behind".equals(Plants.s(a, "kind"));
                if ((long) Plants.d(a, "devId") != v.id || behind != low)
                {
                    continue;
                }
                long raised = System.currentTimeMillis() - (long) (Plants.d(a, "raisedMinutesAgo") * 60000);
                list.add(J.o("dealTime", "", "resumeTime", a.has("resumedMinutesAgo")
                                ? text(System.currentTimeMillis() - (long) (Plants.d(a, "resumedMinutesAgo") * 60000)) : "",
                        "level", String.valueOf(Plants.i(a, "severityId")), "dev_name", v.name,
                        "alarmState", String.valueOf(Plants.i(a, "checkStatus")), "alarm_name", Plants.s(a, "alarmName"),
                        "happenTime", text(raised), "relateTable", Plants.s(a, "kind"),
                        "causeId", (long) Plants.i(a, "causeCode"), "repairSuggestion", Plants.s(a, "repairSuggestion"),
                        "alarmCause", Plants.s(a, "alarmCause")));
            }
        }
        return J.o("success", true, "data", J.o("station_name", Plants.s(st, "stationName"), "alarmList", list));
    }

    /** The signals now: the inverter's share of output and energy, the seed inverter's temperature and frequency. */
    private double[] signalValues(JsonObject st)
    {
        double p = Plants.kpi(st, "currentPower") * Plants.inverterShare(store, st);
        JsonObject inv = st.getAsJsonObject("inverter");
        return new double[] {J.round(p), J.round(Plants.kpi(st, "dayPower") * Plants.inverterShare(store, st)),
                Plants.d(inv, "temperature"), Plants.d(inv, "gridFrequency")};
    }

    /** ScanRealTimeBean (read from "data"): the device's current signals. */
    private Object realTime(Req r)
    {
        Object[] d = device(r);
        if (d == null)
        {
            return J.fail(404, "unknown device");
        }
        Plants.Device v = (Plants.Device) d[0];
        JsonObject st = (JsonObject) d[1];
        double[] values = signalValues(st);
        JsonArray list = new JsonArray();
        for (int k = 0; k < SIGNALS.length; k++)
        {
            list.add(J.o("signal_key", SIGNALS[k][0], "signal_value", String.valueOf(values[k]),
                    "signal_unit", SIGNALS[k][2], "signal_cname", SIGNALS[k][1], "signal_ename", SIGNALS[k][1]));
        }
        return J.ok(J.o("station_id", Plants.s(st, "sId"), "station_name", Plants.s(st, "stationName"),
                "dev_name", v.name, "dev_type_id", "1", "dev_signal", list));
    }

    /** ScanHisttrorySignalsBean (read from "data"): DevId and the signals that have history. */
    private Object signals(Req r)
    {
        Object[] d = device(r);
        if (d == null)
        {
            return J.fail(404, "unknown device");
        }
        JsonArray list = new JsonArray();
        for (String[] s : SIGNALS)
        {
            list.add(J.o("SignalName", s[1], "SignalID", s[0], "SignalUnit", s[2], "selected", false));
        }
        return J.ok(J.o("DevId", String.valueOf(((Plants.Device) d[0]).id), "SignalList", list));
    }

    /**
     * ScanHistroryBean ("data" array): 288 five-minute values of each asked signal (signalIds): the
     * hour's output, the day's energy so far (the five-minute outputs summed), the seed inverter's
     * temperature and frequency.
     */
    private Object history(Req r)
    {
        Object[] d = device(r);
        if (d == null)
        {
            return J.fail(404, "unknown device");
        }
        JsonObject st = (JsonObject) d[1];
        double[] hours = Plants.scale(Plants.hours(st), Plants.inverterShare(store, st));
        JsonObject inv = st.getAsJsonObject("inverter");
        String asked = "," + r.s("signalIds").replace(" ", "") + ",";
        JsonArray out = new JsonArray();
        for (String[] s : SIGNALS)
        {
            if (asked.length() > 2 && !asked.contains("," + s[0] + ","))
            {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            double energy = 0;
            for (int k = 0; k < 288; k++)
            {
                double p = hours[k / 12];
                energy += p / 12;
                double v = "1".equals(s[0]) ? p : "2".equals(s[0]) ? energy
                        : Plants.d(inv, "3".equals(s[0]) ? "temperature" : "gridFrequency");
                sb.append(k == 0 ? "" : ",").append(J.round(v));
            }
            out.add(J.o("SignalName", s[1], "SignalID", s[0], "SignalUnit", s[2], "SignalDatas", sb.toString()));
        }
        return J.o("success", true, "data", out);
    }

    /** ScanTicketBean ("data" array): xiexin work tickets of the device's station. */
    private Object tickets(Req r, String ticketType)
    {
        Object[] d = device(r);
        JsonArray out = new JsonArray();
        if (d != null)
        {
            String sId = Plants.s((JsonObject) d[1], "sId");
            synchronized (store)
            {
                for (JsonElement e : store.arr("xiexinTickets"))
                {
                    JsonObject t = e.getAsJsonObject();
                    if (sId.equals(Plants.s(t, "sId")) && ticketType.equals(Plants.s(t, "ticketType")))
                    {
                        JsonObject f = t.getAsJsonObject("form");
                        long start = System.currentTimeMillis() - (long) (Plants.d(t, "startMinutesAgo") * 60000);
                        out.add(J.o("workDesc", Plants.s(f, "wtTask"), "procInsState", Plants.s(t, "state"),
                                "workTiket1Code", Plants.s(t, "code"), "manager", Plants.s(f, "chargeMan"),
                                "sTime", text(start), "eTime", ""));
                    }
                }
            }
        }
        return J.o("success", true, "data", out);
    }

    /** ScanDefectBean ("data" array): the defects of the device. */
    private Object defects(Req r)
    {
        Object[] d = device(r);
        JsonArray out = new JsonArray();
        if (d != null)
        {
            String id = String.valueOf(((Plants.Device) d[0]).id);
            synchronized (store)
            {
                for (JsonElement e : store.arr("defects"))
                {
                    JsonObject x = e.getAsJsonObject();
                    if (id.equals(Plants.s(x, "dId")))
                    {
                        out.add(J.o("defectType", Plants.s(x, "defectType"), "dfId", Plants.s(x, "dfId"),
                                "dfCode", Plants.s(x, "dfCode"), "defectDesc", Plants.s(x, "defectDesc"),
                                "dfFindTime", text((long) Plants.d(x, "dfFindTime")),
                                "procInsState", Plants.s(x, "procInsState"), "dfFinder", Plants.s(x, "dfFinder"),
                                "dealResult", Plants.s(x, "dealResult"), "defectGrade", Plants.s(x, "defectGrade"),
                                "dId", id));
                    }
                }
            }
        }
        return J.o("success", true, "data", out);
    }

    /**
     * ScanMachineAccountBean ("data" of "data"): the device's ledger, if it is in the station
     * asked (stationId); an id that names no station (the 2.0 home's "1") asks the device's own,
     * if it is one of the user's.
     */
    private Object ledger(Req r)
    {
        Object[] d = device(r);
        if (d == null)
        {
            return J.fail(404, "unknown device");
        }
        Plants.Device v = (Plants.Device) d[0];
        JsonObject st = (JsonObject) d[1];
        JsonObject asked = store.station(r.s("stationId"));
        if (asked == null ? !store.stationsOf(r.user).contains(st) : st != asked)
        {
            return J.fail(404, "no such device in the station");
        }
        JsonArray tech = J.a(J.o("date_describe", "Rated power", "data_value", String.valueOf(J.round(v.capacity)),
                "data_unit", "kW", "data_key", "ratedPower"),
                J.o("date_describe", "Model", "data_value", Plants.s(st, "inverterModel"), "data_unit", "",
                        "data_key", "model"));
        JsonArray fields = J.a(J.o("field_key", "ESN", "field_ID", "esn", "field_value", v.esn),
                J.o("field_key", "Vendor", "field_ID", "vendor", "field_value", Plants.s(st, "inverterVendor")),
                J.o("field_key", "Location", "field_ID", "location", "field_value", v.areaName + " / " + v.subarrayName));
        return J.ok2(J.o("dev_name", v.name, "dev_type_id", "1", "station_name", Plants.s(st, "stationName"),
                "station_id", Plants.s(st, "sId"), "technical_data", tech, "component_info", new JsonArray(),
                "static_field", fields));
    }
}
