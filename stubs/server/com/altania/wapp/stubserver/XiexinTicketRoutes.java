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
    /** Steps of each ticket type, ending in "end". */
    static final String[][] FLOWS = {
        {},
        {"watchResponsiblePersonExamine", "guardianExamine", "ssoExamine", "operatePersonEnd", "end"},
        {"signPersonExamine", "ticketReceivingConfirm", "replenishSafeItem", "watchResponsiblePersonExamine",
            "leadManApproval", "classStaffConfirm", "permitPersonSign", "endChargeConfirm", "endPermitPersonTicket",
            "end"},
        {"signPersonExamine", "ondutyManVeritify", "PermitPersonExamine", "endChargeConfirm", "endPermitPersonConfirm",
            "end"}};

    /** Request members that steer the step and are not ticket fields. */
    private static final Set<String> CONTROL = new HashSet<>(Arrays.asList("token", "token710", "language_code",
            "operationType", "taskId", "businessKey", "wtId", "id", "otId", "sId", "assignee", "procInsId",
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
        return 0;
    }

    private JsonObject ticket(Req r)
    {
        for (String k : new String[] {"businessKey", "wtId", "id", "otId", "ticketId", "procInsId", "businessId"})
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
        int k = stepOf(t);
        String state = flow(t)[k];
        return J.o("assignee", Plants.s(t, "assignee"), "businessKey", Plants.s(t, "id"), "code", Plants.s(t, "code"),
                "assigneeName", Plants.s(t, "assignee"), "sId", Plants.s(t, "sId"), "task", Plants.s(t, "task"),
                "taskDefKey", state, "assigneeRole", Plants.s(t, "assigneeRole"),
                "taskName", step == null ? state : Plants.s(step, "taskName"), "procInsState", state,
                "procStartUser", Plants.s(t, "creator"), "procStartUserName", Plants.s(t, "creator"),
                "taskStartTime", String.valueOf(step == null ? started(t) : (long) Plants.d(step, "time")),
                "procInSd", Plants.s(t, "procInsId"), "sName", Plants.s(st, "stationName"),
                "taskEndTime", step == null ? "" : String.valueOf((long) Plants.d(step, "time")),
                "taskId", Plants.s(t, "id") + "-" + k);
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
            JsonObject form = t.getAsJsonObject("form");
            for (String k : r.body.keySet())
            {
                if (!CONTROL.contains(k))
                {
                    form.add(k, r.body.get(k));
                }
            }
            String[] f = flow(t);
            int k = stepOf(t);
            int op = r.i("operationType", 3);
            switch (op)
            {
            case 1:
                k = Math.max(0, k - 1);
                t.addProperty("assignee", Plants.s(t, "creator"));
                break;
            case 2:
            case 8:
                if (!r.s("assignee").isEmpty())
                {
                    t.addProperty("assignee", r.s("assignee"));
                }
                break;
            case 4:
                k = Math.min(f.length - 1, k + 1);
                t.addProperty("assignee", r.s("assignee").isEmpty() ? r.user.name : r.s("assignee"));
                break;
            case 5:
            case 6:
                k = f.length - 1;
                break;
            default:
                break;
            }
            if (op != 3)
            {
                t.getAsJsonArray("history").add(J.o("taskName", f[stepOf(t)], "operator", r.user.name,
                        "operationType", op, "time", System.currentTimeMillis()));
            }
            t.addProperty("state", f[k]);
        }
        return ok(J.o("result", "ok"));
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
            t.getAsJsonObject("form").addProperty("apxName", up.fileName);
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
