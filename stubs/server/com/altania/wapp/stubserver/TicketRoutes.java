package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Electrical work tickets of the second kind (Elec2TypeTicketMgrImpl): to-do and done lists, the
 * step of a task, the ticket form and its device overhaul form, workers, the related devices and
 * the workflow (complete a step, reject).
 *
 * A ticket's "state" is the task it waits on: workTicketTwoWrite, workTicketExamineFault (sign),
 * workTicketTwoPermitExamine, workTicketTwoPermitResponsiblePersonExamine, endPermitPersonExamine,
 * endResponsiblePersonSign, then "end".
 */
final class TicketRoutes
{
    static final String[] STEPS = {"workTicketTwoWrite", "workTicketExamineFault", "workTicketTwoPermitExamine",
            "workTicketTwoPermitResponsiblePersonExamine", "endPermitPersonExamine", "endResponsiblePersonSign", "end"};

    static final String[] STEP_NAMES = {"Write", "Sign", "Permit", "Permit (person in charge)", "Final permit",
            "Final (person in charge)", "Ended"};

    private static final String PROC_DEF_KEY = "workTicketTwo";

    private final Store store;

    TicketRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("workflow/listAppToDo", this::todo);
        r.add("workflow/listAppDone", this::done);
        r.add("workflow/getTaskUrl", this::taskUrl);
        r.add("ticketTwo/getTicketTwo", this::form);
        r.add("ticketTwo/updateTicketTwo", this::updateForm);
        r.add("workflow/completeWorkTicketTwo", req -> step(req, true));
        r.add("workflow/reject", req -> step(req, false));
        r.add("ticketTwo/findOverHaul", this::overhaul);
        r.add("ticketTwo/updateOverHaul", this::updateOverhaul);
        r.add("pmsWtDevice/findPmsWtDeviceList", this::devices);
    }

    /** A worker row with the members of every staff parser (defects, tickets, xiexin picker). */
    static JsonObject worker(JsonObject s)
    {
        return J.o("id", Plants.s(s, "userid"), "userid", Plants.s(s, "userid"), "name", Plants.s(s, "name"),
                "username", Plants.s(s, "username"), "depid", Plants.s(s, "depid"),
                "position", Plants.s(s, "position"), "cerUrl", Plants.s(s, "cerUrl"),
                "userregistesite", Plants.s(s, "userregistesite"), "sex", Plants.s(s, "sex"), "status", "1",
                "type", Plants.s(s, "type"), "userUrl", "", "createuserid", "", "modifyuserid", "");
    }

    /**
     * A worker row as staff/staffList answers it. The type-2 ticket screens (ticketType
     * workTicketTwo) of a server from IES3.0.0 on (ui/maintain/ticketmgr with the worker picker)
     * take "name" as the login name and "username" as the display name; the 2.0 screens of an
     * older server read them the other way, as the defect and xiexin pickers do.
     */
    static JsonObject worker(JsonObject s, Req r, Store store)
    {
        JsonObject w = worker(s);
        String server = store.obj("server").get("serverVersion").getAsString();
        if ("workTicketTwo".equals(r.s("ticketType"))
                && (r.user == null ? server : r.user.str("serverVersion", server)).compareTo("IES3.0.0") >= 0)
        {
            w.addProperty("name", Plants.s(s, "username"));
            w.addProperty("username", Plants.s(s, "name"));
        }
        return w;
    }

    private static int stepOf(JsonObject t)
    {
        String s = Plants.s(t, "state");
        for (int k = 0; k < STEPS.length; k++)
        {
            if (STEPS[k].equals(s))
            {
                return k;
            }
        }
        return 0;
    }

    private List<JsonObject> ticketsOf(Req r)
    {
        List<String> own = r.user.list("stations");
        String sId = r.s("sId");
        List<JsonObject> out = new ArrayList<>();
        synchronized (store)
        {
            for (JsonElement e : store.arr("workTickets"))
            {
                JsonObject t = e.getAsJsonObject();
                String st = Plants.s(t, "sId");
                if (own.contains(st) && (sId.isEmpty() || "null".equals(sId) || sId.equals(st)))
                {
                    out.add(t);
                }
            }
        }
        return out;
    }

    private JsonObject ticket(String id)
    {
        synchronized (store)
        {
            for (JsonElement e : store.arr("workTickets"))
            {
                JsonObject t = e.getAsJsonObject();
                if (id.equals(Plants.s(t, "wtId")) || id.equals(Plants.s(t, "procInsId"))
                        || id.equals(Plants.s(t, "taskId")))
                {
                    return t;
                }
            }
        }
        return null;
    }

    private String stationName(JsonObject t)
    {
        return Plants.s(store.station(Plants.s(t, "sId")), "stationName");
    }

    private static JsonObject page(List<JsonObject> rows, Req r)
    {
        int pageSize = r.i("pageSize", 20);
        int pageNo = r.i("pageNo", 1);
        JsonArray list = new JsonArray();
        for (JsonObject o : MaintainRoutes.page(rows, pageNo, pageSize))
        {
            list.add(o);
        }
        int pages = pageSize <= 0 ? 1 : Math.max(1, (rows.size() + pageSize - 1) / pageSize);
        return J.o("total", rows.size(), "pageNo", pageNo, "pageSize", pageSize, "pageCount", pages, "list", list);
    }

    /** The list searches: procDefNameQueryInfo / taskNameQueryInfo, when sent, are parts of the names. */
    private static boolean matches(Req r, String procDefName, String taskName)
    {
        String p = r.s("procDefNameQueryInfo");
        String t = r.s("taskNameQueryInfo");
        return (p.isEmpty() || "null".equals(p) || procDefName.toLowerCase().contains(p.toLowerCase()))
                && (t.isEmpty() || "null".equals(t) || taskName.toLowerCase().contains(t.toLowerCase()));
    }

    /** Elec2TypeTicketTodoRet: the open tickets waiting on the user (or on anyone, at the user's stations). */
    private Object todo(Req r)
    {
        if ("fault".equals(r.s("type")))
        {
            return DefectRoutes.faultTodo(store, r);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : ticketsOf(r))
        {
            int k = stepOf(t);
            String assignee = Plants.s(t, "assignee");
            String user = assignee.contains("/") ? assignee.substring(0, assignee.indexOf('/')) : assignee;
            if (k == STEPS.length - 1 || !(assignee.isEmpty() || user.equals(r.user.name))
                    || !matches(r, "Electrical work ticket (type 2)", STEP_NAMES[k]))
            {
                continue;
            }
            rows.add(J.o("taskId", Plants.s(t, "taskId"), "assignee", assignee, "taskDefKey", STEPS[k],
                    "procInsId", Plants.s(t, "procInsId"), "procDefId", PROC_DEF_KEY + ":1", "procDefKey", PROC_DEF_KEY,
                    "procDefName", "Electrical work ticket (type 2)", "businessKey", Plants.s(t, "wtId"),
                    "taskName", STEP_NAMES[k], "taskContent", Plants.s(t, "wtTask"),
                    "procStartUser", Plants.s(t, "creator"), "taskStartTime", String.valueOf((long) Plants.d(t, "stepTime")),
                    "sId", Plants.s(t, "sId"), "sName", stationName(t)));
        }
        return J.ok(page(rows, r));
    }

    /** Elec2TypeTicketDoneRet: the steps the user took. */
    private Object done(Req r)
    {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : ticketsOf(r))
        {
            if (!t.has("history"))
            {
                continue;
            }
            for (JsonElement e : t.getAsJsonArray("history"))
            {
                JsonObject h = e.getAsJsonObject();
                if (r.user.name.equals(Plants.s(h, "operator"))
                        && matches(r, "Electrical work ticket (type 2)", Plants.s(h, "taskName")))
                {
                    rows.add(J.o("assignee", r.user.name, "procDefName", "Electrical work ticket (type 2)",
                            "taskName", Plants.s(h, "taskName"), "taskContent", Plants.s(t, "wtTask"),
                            "procStartUser", Plants.s(t, "creator"), "procInsId", Plants.s(t, "procInsId"),
                            "taskStartTime", String.valueOf((long) Plants.d(h, "time")), "sId", Plants.s(t, "sId"),
                            "sName", stationName(t)));
                }
            }
        }
        return J.ok(page(rows, r));
    }

    /** Elec2TypeTicketProcessTypeRet: the screen of a task is named by its task key. */
    private Object taskUrl(Req r)
    {
        return J.ok(J.o("url", r.s("taskDefKey")));
    }

    private static final String[] FORM_KEYS = {"wtId", "odId", "wtCode", "wtUnit", "teams", "changeMan", "wtMember",
            "peopleCount", "wtTask", "wtAddr", "deviceName", "planStime", "planEtime", "needSafe", "needPersonal",
            "completeSafe", "completePersonal", "perilousStep", "safeItem", "signMan", "signTime", "permitTime",
            "permitMan", "permitCharger", "finalTime", "finalPermiter", "finalCharger", "remark", "processInsId",
            "processInsState", "alarmId", "sId", "creator", "createTime"};

    /** Elec2TypeTicketFormRet: the ticket's form fields (times as millisecond texts). */
    private Object form(Req r)
    {
        JsonObject t = ticket(r.s("businessKey"));
        if (t == null)
        {
            return J.fail(404, "no such ticket");
        }
        JsonObject o = new JsonObject();
        for (String k : FORM_KEYS)
        {
            o.addProperty(k, Plants.s(t, k));
        }
        o.addProperty("processInsId", Plants.s(t, "procInsId"));
        o.addProperty("processInsState", Plants.s(t, "state"));
        return J.ok(o);
    }

    /** The time fields of the form: the app posts them as it shows them ("yyyy-MM-dd HH:mm:ss"). */
    private static final java.util.List<String> TIME_KEYS = java.util.Arrays.asList("planStime", "planEtime",
            "signTime", "permitTime", "finalTime", "createTime");

    /** Milliseconds as text, from the time text the app posts (milliseconds and "" are kept as they come). */
    private static String millis(String text)
    {
        try
        {
            return text.isEmpty() || text.matches("\\d+") ? text
                    : String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime());
        }
        catch (java.text.ParseException e)
        {
            return "";
        }
    }

    /** Keeps the posted form fields, times as the form answers them (milliseconds). */
    private Object updateForm(Req r)
    {
        synchronized (store)
        {
            JsonObject t = ticket(r.s("wtId"));
            if (t == null)
            {
                return J.fail(404, "no such ticket");
            }
            for (String k : FORM_KEYS)
            {
                if (r.body.has(k) && !"wtId".equals(k))
                {
                    t.addProperty(k, TIME_KEYS.contains(k) ? millis(r.s(k)) : r.s(k));
                }
            }
        }
        return J.ok(new JsonObject());
    }

    /**
     * A workflow step on procInsId: completing moves the ticket to the next task (for the
     * assignee given), rejecting sends it back to writing. The step's signer and time go into the
     * form fields of that step.
     */
    private Object step(Req r, boolean complete)
    {
        // completeWorkTicketTwo with the flow variable isPass "false" (the final charger's blank-out) sends back as reject does.
        complete = complete && !("isPass".equals(r.s("keys")) && "false".equals(r.s("values")));
        synchronized (store)
        {
            JsonObject t = ticket(r.s("procInsId").isEmpty() ? r.s("taskId") : r.s("procInsId"));
            if (t == null)
            {
                return J.fail(404, "no such ticket");
            }
            int k = stepOf(t);
            if (!t.has("history"))
            {
                t.add("history", new JsonArray());
            }
            t.getAsJsonArray("history").add(J.o("taskName", STEP_NAMES[k], "operator", r.user.name,
                    "action", complete ? "complete" : "reject", "time", System.currentTimeMillis()));
            String now = String.valueOf(System.currentTimeMillis());
            if (complete)
            {
                String[] signer = k == 1 ? new String[] {"signMan", "signTime"}
                        : k == 2 || k == 3 ? new String[] {k == 2 ? "permitMan" : "permitCharger", "permitTime"}
                        : k == 4 ? new String[] {"finalPermiter", "finalTime"}
                        : k == 5 ? new String[] {"finalCharger", "finalTime"} : new String[0];
                // The step's signature and time as the form saved them (updateTicketTwo), else the user's.
                for (int j = 0; j < signer.length; j++)
                {
                    if (Plants.s(t, signer[j]).isEmpty())
                    {
                        t.addProperty(signer[j], j == 0 ? r.user.name : now);
                    }
                }
                k = Math.min(STEPS.length - 1, k + 1);
            }
            else
            {
                k = 0;
            }
            t.addProperty("state", STEPS[k]);
            t.addProperty("assignee", complete ? r.s("assignee") : Plants.s(t, "creator"));
            t.addProperty("taskId", Plants.s(t, "wtId") + "-" + t.getAsJsonArray("history").size());
            t.addProperty("stepTime", System.currentTimeMillis());
        }
        return J.ok(new JsonObject());
    }

    /** Elec2TypeTicketDeviceOverhaulFormRet: the overhaul form in "data" of "data". */
    private Object overhaul(Req r)
    {
        JsonObject t = ticket(r.s("wtId"));
        if (t == null)
        {
            return J.fail(404, "no such ticket");
        }
        JsonObject o = t.has("overhaul") ? t.getAsJsonObject("overhaul").deepCopy()
                : J.o("doId", Plants.s(t, "wtId") + "-DO", "devType", "1", "devName", Plants.s(t, "deviceName"),
                        "devIsrun", 0, "doTime", "", "doContent", "");
        o.addProperty("wtId", Plants.s(t, "wtId"));
        o.addProperty("wtType", 2);
        return J.ok2(o);
    }

    private Object updateOverhaul(Req r)
    {
        synchronized (store)
        {
            JsonObject t = ticket(r.s("wtId"));
            if (t == null)
            {
                return J.fail(404, "no such ticket");
            }
            JsonObject o = J.o("doId", r.s("doId").isEmpty() ? Plants.s(t, "wtId") + "-DO" : r.s("doId"),
                    "devType", r.s("devType").isEmpty() ? "1" : r.s("devType"), "devName", r.s("devName"),
                    "devIsrun", r.i("devIsrun", 0), "doTime", millis(r.s("doTime")), "doContent", r.s("doContent"));
            t.add("overhaul", o);
        }
        return J.ok(new JsonObject());
    }

    /** Elec2TypeTicketRelaDevicesRet: ["ids", "names"] of the ticket's devices, "data" of "data". */
    private Object devices(Req r)
    {
        JsonObject t = ticket(r.s("wtId"));
        return J.ok2(J.a(t == null ? "" : Plants.s(t, "deviceIds"), t == null ? "" : Plants.s(t, "deviceName")));
    }
}
