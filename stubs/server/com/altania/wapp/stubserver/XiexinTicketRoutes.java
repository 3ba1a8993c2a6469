package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Xiexin tickets (appTicket/*, read through OkHttpManager with Gson): to-do and done lists, the
 * ticket of each kind (ticketType 1 operation ticket, 2 work ticket one, 3 work ticket two), the
 * handling steps (operationType 1 send back, 2 hand over, 3 save, 4 commit, 5 cancel, 6 end,
 * 7 extend, 8 change leader) and attachments. Answers carry "000" as data.retCode and the payload
 * as data.data; a ticket's posted fields are kept in its form.
 */
final class XiexinTicketRoutes
{
    /** Main line of each ticket type's steps, ending in "end". */
    static final String[][] FLOWS = {
        {},
        {"guardianExamine", "watchResponsiblePersonExamine", "ssoExamine", "operatePersonEnd", "end"},
        {"signPersonExamine", "ticketReceivingConfirm", "replenishSafeItem", "watchResponsiblePersonExamine",
            "leadManApproval", "examineCountersign", "classStaffConfirm", "endChargeConfirm", "chargeManConfirm",
            "endPermitPersonTicket", "end"},
        {"signPersonExamine", "ondutyManVeritify", "PermitPersonExamine", "endChargeConfirm", "endPermitPersonConfirm",
            "end"}};

    /**
     * Each ticket type's step names as its screens' step strip shows them (the app's
     * Constant.OPREATOR_TICKET, WORK_TICKET_ONE_STEP, WORK_TICKET_TWO_STEP): creation and start, then
     * the steps of FLOWS in turn.
     */
    static final String[][] STEP_NAMES = {
        {},
        {"创建操作票", "启动流程", "监护人审核", "值班负责人审核", "营维中心终审", "操作人终结"},
        {"创建工作票", "启动流程", "签发人签发", "工作票收票确认", "许可人补充安全措施", "值班负责人审核", "值长审批",
            "负责人许可人共同签字", "工作班组人员确认", "负责人申请终结", "值班负责人签名", "许可人工作票终结"},
        {"创建工作票", "启动流程", "签发人签发", "值班负责人审批", "许可人许可", "负责人申请终结", "许可人终结"}};

    /**
     * Side steps of work ticket one, each with the step a commit leads to: an extension (operationType
     * 7) and a change of the leader (8) start from the class staff step and return to it.
     */
    static final String[][] SIDE = {
        {"delayAndChangeExamine", "delayChargeConfirm"}, {"delayChargeConfirm", "classStaffConfirm"},
        {"signPersonConfirm", "permitPersonSign"}, {"permitPersonSign", "classStaffConfirm"}};

    /** Request members that steer the step and are not ticket fields. */
    private static final Set<String> CONTROL = new HashSet<>(Arrays.asList("token", "token710", "language_code",
            "operationType", "operateType", "taskId", "businessKey", "wtId", "id", "otId", "otid", "processInsId", "sId", "assignee", "procInsId",
            "ticketType", "keys", "values", "types"));

    private final Store store;

    XiexinTicketRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("appTicket/getTodoOrDoneList", this::todoOrDone);
        r.add("appTicket/getTicketOne", this::detail);
        r.add("appTicket/getTicketTwo", this::detail);
        r.add("appTicket/queryOticketView", this::detail);
        r.add("appTicket/handleTicketOne", this::handle);
        r.add("appTicket/handleTicketTwo", this::handle);
        r.add("appTicket/handleOticket", this::handle);
        r.add("appTicket/getAttachFileSize", this::attachSize);
        r.add("appTicket/uploadAttachmentFile", this::upload);
        r.add("appTicket/downloadAttachFile", this::download);
    }

    /** Success: "000" in data, the payload as data.data. */
    static JsonObject ok(JsonElement payload, Object... extra)
    {
        JsonObject data = J.o("retCode", "000", "message", "success", "data", payload);
        for (int i = 0; i + 1 < extra.length; i += 2)
        {
            data.add((String) extra[i], J.v(extra[i + 1]));
        }
        return J.o("success", true, "data", data, "params", null);
    }

    static JsonObject fail(String message)
    {
        return J.o("success", false, "data", J.o("retCode", "-1", "message", message, "data", null));
    }

    private static String[] flow(JsonObject t)
    {
        int type = Plants.i(t, "ticketType");
        return type >= 1 && type < FLOWS.length ? FLOWS[type] : FLOWS[2];
    }

    private static int stepOf(JsonObject t)
    {
        String[] f = flow(t);
        String s = Plants.s(t, "state");
        for (int k = 0; k < f.length; k++)
        {
            if (f[k].equals(s))
            {
                return k;
            }
        }
        return -1;
    }

    /**
     * The name of the ticket's step key as a person reads it: its screen's step strip name; the side
     * steps' screens show the class staff step's.
     */
    private static String stepName(JsonObject t, String key)
    {
        int type = Plants.i(t, "ticketType");
        String[] names = STEP_NAMES[type >= 1 && type < FLOWS.length ? type : 2];
        for (String[] side : SIDE)
        {
            if (side[0].equals(key))
            {
                key = "classStaffConfirm";
            }
        }
        int k = Arrays.asList(flow(t)).indexOf(key);
        return k >= 0 && k + 2 < names.length ? names[k + 2] : key;
    }

    /** The step after the ticket's step; operationType 7 and 8 open the side steps. */
    private static String next(JsonObject t, int op)
    {
        String s = Plants.s(t, "state");
        if (op == 7 || op == 8)
        {
            return op == 7 ? SIDE[0][0] : SIDE[2][0];
        }
        for (String[] side : SIDE)
        {
            if (side[0].equals(s))
            {
                return side[1];
            }
        }
        String[] f = flow(t);
        return f[Math.min(f.length - 1, stepOf(t) + 1)];
    }

    /** The step before the ticket's step (a send back). */
    private static String previous(JsonObject t)
    {
        String s = Plants.s(t, "state");
        for (String[] side : SIDE)
        {
            if (side[1].equals(s) && !"classStaffConfirm".equals(s))
            {
                return side[0];
            }
        }
        int k = stepOf(t);
        return k < 0 ? "classStaffConfirm" : flow(t)[Math.max(0, k - 1)];
    }

    private JsonObject ticket(Req r)
    {
        for (String k : new String[] {"businessKey", "wtId", "id", "otId", "otid", "ticketId", "procInsId", "businessId"})
        {
            String id = r.s(k);
            if (id.isEmpty() && r.parts.containsKey(k))
            {
                id = r.parts.get(k).text();
            }
            if (id.isEmpty())
            {
                continue;
            }
            synchronized (store)
            {
                for (JsonElement e : store.arr("xiexinTickets"))
                {
                    JsonObject t = e.getAsJsonObject();
                    if (id.equals(Plants.s(t, "id")) || id.equals(Plants.s(t, "procInsId")))
                    {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    private long started(JsonObject t)
    {
        return System.currentTimeMillis() - (long) (Plants.d(t, "startMinutesAgo") * 60000);
    }

    private JsonObject row(JsonObject t, JsonObject step)
    {
        JsonObject st = store.station(Plants.s(t, "sId"));
        String state = Plants.s(t, "state");
        return J.o("assignee", Plants.s(t, "assignee"), "businessKey", Plants.s(t, "id"), "code", Plants.s(t, "code"),
                "assigneeName", Plants.s(t, "assignee"), "sId", Plants.s(t, "sId"), "task", Plants.s(t, "task"),
                "taskDefKey", state, "assigneeRole", Plants.s(t, "assigneeRole"),
                "taskName", stepName(t, step == null ? state : Plants.s(step, "taskName")), "procInsState", state,
                "procStartUser", Plants.s(t, "creator"), "procStartUserName", Plants.s(t, "creator"),
                // The to-do list (OpreateTodoListAdapter) shows this text as it is.
                "taskStartTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(step == null ? started(t) : (long) Plants.d(step, "time"))),
                "procInSd", Plants.s(t, "procInsId"), "sName", Plants.s(st, "stationName"),
                "taskEndTime", step == null ? "" : String.valueOf((long) Plants.d(step, "time")),
                "taskId", Plants.s(t, "id") + "-" + t.getAsJsonArray("history").size());
    }

    /** reqType 1: open tickets waiting on the user; 2: the steps the user took. */
    private Object todoOrDone(Req r)
    {
        String type = r.s("ticketType");
        String q = r.s("queryNum");
        List<String> own = r.user.list("stations");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store)
        {
            for (JsonElement e : store.arr("xiexinTickets"))
            {
                JsonObject t = e.getAsJsonObject();
                if (!own.contains(Plants.s(t, "sId")) || !type.isEmpty() && !type.equals(Plants.s(t, "ticketType"))
                        || !q.isEmpty() && !Plants.s(t, "code").contains(q))
                {
                    continue;
                }
                if ("2".equals(r.s("reqType")))
                {
                    for (JsonElement h : t.getAsJsonArray("history"))
                    {
                        if (r.user.name.equals(Plants.s(h.getAsJsonObject(), "operator")))
                        {
                            rows.add(row(t, h.getAsJsonObject()));
                        }
                    }
                }
                else if (countersign(t) != null)
                {
                    // The countersign's parallel tasks: one row per role waiting on the user.
                    for (String role : countersign(t).keySet())
                    {
                        if (r.user.name.equals(Plants.s(countersign(t), role)))
                        {
                            JsonObject o = row(t, null);
                            o.addProperty("assigneeRole", role);
                            o.addProperty("taskId", Plants.s(o, "taskId") + "-" + role);
                            rows.add(o);
                        }
                    }
                }
                else if (!"end".equals(Plants.s(t, "state")) && r.user.name.equals(Plants.s(t, "assignee")))
                {
                    rows.add(row(t, null));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : MaintainRoutes.page(rows, r.i("pageNo", 1), r.i("pageSize", 20)))
        {
            list.add(o);
        }
        return ok(J.o("todoList", list), "total", rows.size());
    }

    /** The ticket: its form with the workflow members (ids, state, assignee, times). */
    private Object detail(Req r)
    {
        JsonObject t = ticket(r);
        if (t == null)
        {
            return fail("no such ticket");
        }
        JsonObject o = t.getAsJsonObject("form").deepCopy();
        o.addProperty("id", Plants.s(t, "id"));
        o.addProperty("procInsId", Plants.s(t, "procInsId"));
        o.addProperty("procInsid", Plants.s(t, "procInsId"));
        o.addProperty("otid", Plants.s(t, "id"));
        o.addProperty("procInsState", Plants.s(t, "state"));
        o.addProperty("assignee", Plants.s(t, "assignee"));
        o.addProperty("createTime", started(t));
        return ok(o);
    }

    /** A handling step: save keeps the fields, commit moves on, send back moves back, and so on. */
    private Object handle(Req r)
    {
        synchronized (store)
        {
            JsonObject t = ticket(r);
            if (t == null)
            {
                return fail("no such ticket");
            }
            // At the countersign the task (taskId ending in its role) waits on the assignee of its role.
            JsonObject cs = countersign(t);
            String role = cs == null ? "" : r.s("taskId").substring(r.s("taskId").lastIndexOf('-') + 1);
            if (cs != null ? !r.user.name.equals(Plants.s(cs, role))
                    : !r.user.name.equals(Plants.s(t, "assignee")) || "end".equals(Plants.s(t, "state")))
            {
                return fail("the task is not waiting on you");
            }
            JsonObject form = t.getAsJsonObject("form");
            for (String k : r.body.keySet())
            {
                if (!CONTROL.contains(k))
                {
                    // The operation items come back as operTktSSItems and are read as operTktSSItemsList.
                    form.add("operTktSSItems".equals(k) ? "operTktSSItemsList" : k, listOrValue(r.body.get(k)));
                }
            }
            String[] f = flow(t);
            String state = Plants.s(t, "state");
            // Work tickets send operationType, operation tickets operateType.
            int op = r.i("operationType", r.i("operateType", 3));
            if (cs != null && (op == 2 || op == 4))
            {
                // A handed-over task passes to the person; a committed one closes, the step moves on with the last.
                if (op == 2)
                {
                    cs.addProperty(role, login(r.s("assignee")));
                }
                else
                {
                    cs.remove(role);
                }
                if (op == 2 || cs.size() > 0)
                {
                    t.getAsJsonArray("history").add(J.o("taskName", Plants.s(t, "state"), "operator", r.user.name,
                            "operationType", op, "time", System.currentTimeMillis()));
                    return ok(J.o("result", "ok"));
                }
            }
            switch (op)
            {
            case 1:
                state = previous(t);
                t.addProperty("assignee", Plants.s(t, "creator"));
                break;
            case 2:
                if (!r.s("assignee").isEmpty())
                {
                    t.addProperty("assignee", login(r.s("assignee")));
                }
                break;
            case 4:
            case 7:
            case 8:
                state = next(t, op);
                t.addProperty("assignee", r.s("assignee").isEmpty() ? r.user.name : login(r.s("assignee")));
                if (r.s("assignee").contains("/0/"))
                {
                    // The lead's approval names the countersign's tasks: "person/site/0/role", comma-joined.
                    JsonObject tasks = new JsonObject();
                    for (String a : r.s("assignee").split(","))
                    {
                        tasks.addProperty(a.substring(a.lastIndexOf('/') + 1), login(a.substring(0, a.indexOf("/0/"))));
                    }
                    t.add("countersign", tasks);
                    t.addProperty("assignee", Plants.s(tasks, "chargeMan"));
                }
                break;
            case 5:
            case 6:
                state = f[f.length - 1];
                break;
            default:
                break;
            }
            if (op != 3)
            {
                t.getAsJsonArray("history").add(J.o("taskName", Plants.s(t, "state"), "operator", r.user.name,
                        "operationType", op, "time", System.currentTimeMillis()));
            }
            t.addProperty("state", state);
        }
        return ok(J.o("result", "ok"));
    }

    /** The open tasks (role: assignee) of a ticket at the countersign, or null. */
    private static JsonObject countersign(JsonObject t)
    {
        return "examineCountersign".equals(Plants.s(t, "state")) && t.has("countersign")
                && t.getAsJsonObject("countersign").size() > 0 ? t.getAsJsonObject("countersign") : null;
    }

    /** A list or object the app posts as JSON text (e.g. saftItemList) is kept as JSON. */
    private static JsonElement listOrValue(JsonElement v)
    {
        String text = v.isJsonPrimitive() ? v.getAsString().trim() : "";
        if (text.startsWith("[") || text.startsWith("{"))
        {
            try
            {
                return new com.google.gson.JsonParser().parse(text);
            }
            catch (RuntimeException e)
            {
                return v;
            }
        }
        return v;
    }

    /**
     * The login name of an assignee the app sends as "person/registration site", person being the
     * staff member's name (PersonChooseActivity's "person") or login name.
     */
    private String login(String assignee)
    {
        String person = assignee.contains("/") ? assignee.substring(0, assignee.lastIndexOf('/')) : assignee;
        synchronized (store)
        {
            for (JsonElement e : store.arr("staff"))
            {
                JsonObject s = e.getAsJsonObject();
                if (person.equals(Plants.s(s, "name")) || person.equals(Plants.s(s, "username")))
                {
                    return Plants.s(s, "username");
                }
            }
        }
        return person;
    }

    /** The size of the ticket's latest attachment: a plain answer whose "data" is the number. */
    private Object attachSize(Req r)
    {
        JsonObject t = ticket(r);
        List<Store.Upload> ups = t == null ? new ArrayList<>() : store.uploadsOf("ticket", Plants.s(t, "id"));
        long size = ups.isEmpty() ? 0 : ups.get(ups.size() - 1).data.length;
        return J.o("success", true, "retCode", "000", "data", (double) size);
    }

    /** Keeps the attachment (multipart info, file, businessId, taskId) and names it in the form. */
    private Object upload(Req r)
    {
        JsonObject t = ticket(r);
        if (t == null)
        {
            return fail("no such ticket");
        }
        Store.Upload up = store.keep("ticket", Plants.s(t, "id"), r.parts.get("file"), r.body.toString());
        synchronized (store)
        {
            // The name the app gives the attachment ("fileName" of the info part), else the file's own.
            t.getAsJsonObject("form").addProperty("apxName", r.s("fileName").isEmpty() ? up.fileName : r.s("fileName"));
            t.getAsJsonObject("form").addProperty("apxPath", "appTicket/" + Plants.s(t, "id"));
        }
        return ok(J.o("fileName", up.fileName));
    }

    private Object download(Req r)
    {
        JsonObject t = ticket(r);
        List<Store.Upload> ups = t == null ? new ArrayList<>() : store.uploadsOf("ticket", Plants.s(t, "id"));
        if (ups.isEmpty())
        {
            return Reply.json(404, fail("no attachment"));
        }
        Store.Upload up = ups.get(ups.size() - 1);
        return Reply.file(up.fileName, up.data);
    }
}
