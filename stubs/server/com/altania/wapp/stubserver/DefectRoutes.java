package com.altania.wapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Defects (DefectMgrImpl, base "http://" + the second server): counts, list, detail, new and
 * updated defects, the workflow (start, complete, hand over, reject, delete), its history, the
 * dictionaries (levels, device types, reasons), workers, devices and attachments.
 *
 * A defect's procInsState is one of todoSubmit (draft), write, dutyMonitorExamine (to assign),
 * dutyPerson (being eliminated), dutyMonitorConfirm (to confirm), finallyState (ended),
 * finallyGiveUpState (given up), isRegistered (archived), or a step of the ATeSi process (see
 * ATESI). The list answers it by its Chinese name in procInsState and by its code in procInsName,
 * as the list screen reads them; the detail answers the code. The defect to-do list
 * (workflow/listAppToDo type "fault") is faultTodo, which TicketRoutes hands that type to.
 */
final class DefectRoutes
{
    private static final String[][] STATES = {{"todoSubmit", "未启动"}, {"write", "未提交"},
            {"dutyMonitorExamine", "待分配"}, {"dutyPerson", "消缺中"}, {"dutyMonitorConfirm", "待确认"},
            {"finallyGiveUpState", "已放弃"}, {"finallyState", "已终结"}, {"isRegistered", "已归档"},
            {"dutyOneConfirm", "第一责任人确认工单任务"}, {"dutyTwoConfirm", "第二责任人确认工单任务"},
            {"dutyOneExecute", "第一责任人执行消缺"}, {"dutyTwoExecute", "第二责任人执行消缺"},
            {"reginalManagerCoordinate", "区域经理协调处理人员"}, {"reginalManagerExecCoordinate", "区域经理协调消缺人员"},
            {"chiefOperatorConfirm", "值长确认消缺结果"}};

    /**
     * The ATeSi process ("faultCanadian", the defects of a user whose server answers the parameter
     * ticketDefectType "1"): its steps stand where the plain process has "to be assigned", "being
     * eliminated" and "to be confirmed", and the lists asked by those names show them.
     */
    private static final String ATESI = "faultCanadian";

    private static final String[][] ATESI_GROUPS = {
            {"dutyMonitorExamine", "dutyOneConfirm", "dutyTwoConfirm", "reginalManagerCoordinate"},
            {"dutyPerson", "dutyOneExecute", "dutyTwoExecute", "reginalManagerExecCoordinate"},
            {"dutyMonitorConfirm", "chiefOperatorConfirm"}};

    /** Whether the state asked for covers the defect's state: the same, or one of its ATeSi steps. */
    private static boolean inState(String asked, String state)
    {
        if (asked.equals(state))
        {
            return true;
        }
        for (String[] g : ATESI_GROUPS)
        {
            if (g[0].equals(asked))
            {
                for (int k = 1; k < g.length; k++)
                {
                    if (g[k].equals(state))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private final Store store;

    DefectRoutes(Store store)
    {
        this.store = store;
    }

    void register(Router r)
    {
        r.add("defect/defectCount", this::count);
        r.add("defect/listDefect", this::list);
        r.add("dictionary/listField", this::levels);
        r.add("workflow/getDefectCirculateView", this::workflow);
        r.add("workflow/completeDefect", req -> move(req, "complete"));
        r.add("defect/startWorkFlow", req -> move(req, "start"));
        r.add("workflow/handoverTask", req -> move(req, "handover"));
        r.add("workflow/rejectDefect", req -> move(req, "reject"));
        r.add("defect/deleteDefect", this::delete);
        r.add("defect/getAttachmentFile", this::attachmentPaths);
        r.add("am/listLocation", this::deviceTree);
        r.add("am/listDevice", this::deviceList);
        r.add("am/getDeviceByID", this::deviceModel);
        r.add("defect/saveNewDefect", req -> save(req, false));
        r.add("defect/updateDefect", req -> save(req, true));
        r.add("defect/uploadAttachmentFile", this::upload);
        r.add("defect/getDefect", this::detail);
        r.add("devType/listDevType", this::deviceTypes);
        r.add("defectReason/listField", this::reasons);
        r.add("defect/downloadAttachement.do", this::download);
        r.add("defect/newFaultAndDeletePic", this::deletePicture);
        r.add("workflow/getBestSuitableAssign", this::bestAssignee);
        r.add("workflow/listProcessRuning", this::runningProcesses);
        r.add("param/getInfo", this::param);
        r.add("staff/staffList", this::staff);
    }

    /** Defect answers: "success" as the parsers test it and the payload in "data". */
    static JsonObject ok(JsonElement data)
    {
        return J.o("success", true, "retCode", 0, "message", "", "data", data);
    }

    private static String zh(String code)
    {
        for (String[] s : STATES)
        {
            if (s[0].equals(code))
            {
                return s[1];
            }
        }
        return code;
    }

    private List<JsonObject> defectsOf(Req r)
    {
        List<String> own = r.user.list("stations");
        String sId = r.s("sId");
        List<JsonObject> out = new ArrayList<>();
        synchronized (store)
        {
            for (JsonElement e : store.arr("defects"))
            {
                JsonObject d = e.getAsJsonObject();
                String st = Plants.s(d, "sid");
                if (own.contains(st) && (sId.isEmpty() || "null".equals(sId) || sId.equals(st)))
                {
                    out.add(d);
                }
            }
        }
        return out;
    }

    private JsonObject defect(String id)
    {
        synchronized (store)
        {
            for (JsonElement e : store.arr("defects"))
            {
                JsonObject d = e.getAsJsonObject();
                if (id.equals(Plants.s(d, "dfId")) || id.equals(Plants.s(d, "procInsId")))
                {
                    return d;
                }
            }
        }
        return null;
    }

    /** DefectNumber: "personal" counts by state, and today's handled defects. */
    private Object count(Req r)
    {
        JsonObject p = new JsonObject();
        for (String k : new String[] {"draft", "systemDraft", "finallyGiveUpState", "dutyPerson", "write",
                "dutyMonitorConfirm", "handledToday", "isRegistered", "finallyState", "dutyMonitorExamine",
                "dutyOneConfirm", "dutyOneExecute", "dutyTwoConfirm", "dutyTwoExecute", "chiefOperatorConfirm",
                "reginalManagerCoordinate", "reginalManagerExecCoordinate"})
        {
            p.addProperty(k, 0);
        }
        long today = Plants.today();
        for (JsonObject d : defectsOf(r))
        {
            String s = Plants.s(d, "procInsState");
            String key = "todoSubmit".equals(s) ? "draft" : s;
            if (p.has(key))
            {
                p.addProperty(key, p.get(key).getAsInt() + 1);
            }
            if ("draft".equals(key) && systemDraft(d))
            {
                p.addProperty("systemDraft", p.get("systemDraft").getAsInt() + 1);
            }
            if ((long) Plants.d(d, "dealTime") >= today)
            {
                p.addProperty("handledToday", p.get("handledToday").getAsInt() + 1);
            }
        }
        return ok(J.o("personal", p));
    }

    /** A draft the system made from an alarm (creator "system"), counted apart from one's own drafts. */
    private static boolean systemDraft(JsonObject d)
    {
        return "system".equals(Plants.s(d, "creator"));
    }

    private JsonObject query(Req r)
    {
        JsonElement q = r.body.get("query");
        if (q != null && q.isJsonPrimitive())
        {
            JsonObject o = Req.parseObject(q.getAsString());
            return o == null ? new JsonObject() : o;
        }
        return q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
    }

    /** DefectHistoryList: list and total, filtered by query.procInsState and defect grade. */
    private Object list(Req r)
    {
        JsonObject q = query(r);
        String state = Plants.s(q, "procInsState");
        String grade = Plants.s(q, "defectGradeQueryInfo");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : defectsOf(r))
        {
            String s = Plants.s(d, "procInsState");
            if ("handledToday".equals(state) ? (long) Plants.d(d, "dealTime") < Plants.today()
                    : "systemDraft".equals(state) ? !("todoSubmit".equals(s) && systemDraft(d))
                    : !state.isEmpty() && !(inState(state, s) && !("todoSubmit".equals(s) && systemDraft(d))))
            {
                continue;
            }
            if (!grade.isEmpty() && !grade.equals(Plants.s(d, "defectGrade")))
            {
                continue;
            }
            all.add(d);
        }
        // sortname updateTime, sortorder desc: the latest changed first
        all.sort((a, b) -> Double.compare(Plants.d(b, "updateTime"), Plants.d(a, "updateTime")));
        int pageSize = r.i("pageSize", r.i("rp", 20));
        JsonArray list = new JsonArray();
        for (JsonObject d : MaintainRoutes.page(all, r.i("page", r.i("pageNo", 1)), pageSize))
        {
            JsonObject o = new JsonObject();
            for (String k : d.keySet())
            {
                if (!d.get(k).isJsonArray())
                {
                    o.addProperty(k, d.get(k).isJsonNull() ? "" : d.get(k).getAsString());
                }
            }
            o.addProperty("procInsName", Plants.s(d, "procInsState"));
            o.addProperty("procInsState", zh(Plants.s(d, "procInsState")));
            list.add(o);
        }
        return ok(J.o("list", list, "total", String.valueOf(all.size())));
    }

    private Object levels(Req r)
    {
        return ok(store.arr("defectLevels").deepCopy());
    }

    /** DefectWorkFlowList: the defect's steps ("data" array). */
    private Object workflow(Req r)
    {
        JsonObject d = defect(r.s("businessKey"));
        JsonArray steps = new JsonArray();
        if (d != null && d.has("flow"))
        {
            int n = 0;
            for (JsonElement e : d.getAsJsonArray("flow"))
            {
                JsonObject f = e.getAsJsonObject();
                steps.add(J.o("businessKey", Plants.s(d, "dfId"), "id", Plants.s(d, "dfId") + "-" + (++n),
                        "optimisticLockVersion", "0", "taskDesc", Plants.s(f, "taskDesc"),
                        "taskId", Plants.s(d, "dfId") + "-" + n, "taskName", Plants.s(f, "taskName"),
                        "taskOperTime", J.o("time", String.valueOf((long) Plants.d(f, "time"))),
                        "taskOperation", Plants.s(f, "taskOperation"), "taskOperator", Plants.s(f, "taskOperator"),
                        "taskReceiveMan", Plants.s(f, "taskReceiveMan")));
            }
        }
        return ok(steps);
    }

    private static JsonObject taskMessage(Req r)
    {
        JsonElement t = r.body.get("taskMessage");
        if (t != null && t.isJsonPrimitive())
        {
            JsonObject o = Req.parseObject(t.getAsString());
            return o == null ? new JsonObject() : o;
        }
        return t != null && t.isJsonObject() ? t.getAsJsonObject() : new JsonObject();
    }

    /**
     * Workflow steps on the defects named by batchSubmitIds / batchProcInsIds / procInsId / dfId:
     * start (draft to being eliminated by the receiver), complete (on to the next state), hand over
     * (new assignee), reject (back one state). A step sent to someone makes him the owner.
     */
    private Object move(Req r, String action)
    {
        JsonObject tm = taskMessage(r);
        String receiver = Plants.s(tm, "receiveMan");
        if (receiver.isEmpty())
        {
            receiver = r.s("assignee").isEmpty() ? r.s("assign") : r.s("assignee");
        }
        boolean pass = !"false".equals(r.s("values"));
        List<String> ids = new ArrayList<>();
        for (String k : new String[] {"batchSubmitIds", "batchProcInsIds", "procInsId", "dfId", "taskId", "businessKey"})
        {
            for (String id : r.s(k).split(","))
            {
                if (!id.trim().isEmpty() && !ids.contains(id.trim()))
                {
                    ids.add(id.trim());
                }
            }
        }
        int moved = 0;
        synchronized (store)
        {
            for (String id : ids)
            {
                JsonObject d = defect(id);
                if (d == null)
                {
                    continue;
                }
                String s = Plants.s(d, "procInsState");
                String next = s;
                String task;
                switch (action)
                {
                case "start":
                    next = receiver.isEmpty() ? "dutyMonitorExamine" : "dutyPerson";
                    task = "Start";
                    d.addProperty("procInsId", Plants.s(d, "dfId"));
                    break;
                case "handover":
                    task = "Hand over";
                    break;
                case "reject":
                    next = "dutyMonitorConfirm".equals(s) ? "dutyPerson" : "dutyPerson".equals(s) ? "dutyMonitorExamine" : "write";
                    task = "Reject";
                    break;
                default:
                    task = "Submit";
                    if ("true".equals(r.s("save")))
                    {
                        // the handler keeps what he wrote, the defect stays where it is
                        task = "Save";
                        deal(d, r, tm);
                    }
                    else if (!pass)
                    {
                        next = "dutyMonitorConfirm".equals(s) ? "dutyPerson" : "finallyGiveUpState";
                    }
                    else if ("todoSubmit".equals(s) || "write".equals(s))
                    {
                        next = receiver.isEmpty() ? "dutyMonitorExamine" : "dutyPerson";
                    }
                    else if ("dutyMonitorExamine".equals(s))
                    {
                        next = "dutyPerson";
                    }
                    else if ("dutyPerson".equals(s))
                    {
                        next = "dutyMonitorConfirm";
                        deal(d, r, tm);
                    }
                    else if ("dutyMonitorConfirm".equals(s))
                    {
                        next = "finallyState";
                        d.addProperty("auditor", r.user.name);
                        d.addProperty("auditTime", System.currentTimeMillis());
                    }
                    break;
                }
                if (ATESI.equals(Plants.s(d, "procDefKey")) && !"handover".equals(action) && !"true".equals(r.s("save")))
                {
                    next = atesiNext(action, s, r, d, tm, receiver);
                }
                String holder = Plants.s(d, "assignee");
                d.addProperty("procInsState", next);
                d.addProperty("updateTime", System.currentTimeMillis());
                if (!receiver.isEmpty())
                {
                    // the one it is sent to holds it now: the detail's buttons are his
                    d.addProperty("assignee", receiver);
                    d.addProperty("owner", loginOf(receiver));
                }
                if (!d.has("flow"))
                {
                    d.add("flow", new JsonArray());
                }
                d.getAsJsonArray("flow").add(J.o("taskName", zh(s), "taskOperation",
                        Plants.s(tm, "taskOperation").isEmpty() ? task : Plants.s(tm, "taskOperation"),
                        "taskDesc", Plants.s(tm, "taskDesc"), "taskOperator", r.user.name, "taskReceiveMan", receiver,
                        "time", System.currentTimeMillis(), "taskDefKey", s, "assignee", holder));
                moved++;
            }
        }
        if (moved == 0)
        {
            return J.o("success", false, "retCode", 404, "data", J.o("message", "no such defect"));
        }
        // DefectCommitResult: a message only to tell of something more than success
        return ok(J.o("message", ""));
    }

    /**
     * The next step of an ATeSi defect. The regional manager sends it (values chooseOne, chooseTwo,
     * one, two) to the first or second responsible person to confirm or to execute; a confirmed
     * task is executed; the execution goes to the chief operator, who passes it (ended) or sends
     * it back to the one who executed it (values one, two).
     */
    private static String atesiNext(String action, String s, Req r, JsonObject d, JsonObject tm, String receiver)
    {
        String values = r.s("values");
        if ("reject".equals(action))
        {
            return "one".equals(values) ? "dutyOneExecute" : "two".equals(values) ? "dutyTwoExecute"
                    : "reginalManagerCoordinate";
        }
        if ("start".equals(action) || "todoSubmit".equals(s) || "write".equals(s))
        {
            return receiver.isEmpty() ? "reginalManagerCoordinate" : "dutyOneConfirm";
        }
        if ("false".equals(values))
        {
            return "finallyGiveUpState";
        }
        switch (s)
        {
        case "reginalManagerCoordinate":
        case "reginalManagerExecCoordinate":
            return "chooseOne".equals(values) ? "dutyOneConfirm" : "chooseTwo".equals(values) ? "dutyTwoConfirm"
                    : "one".equals(values) ? "dutyOneExecute" : "two".equals(values) ? "dutyTwoExecute" : s;
        case "dutyOneConfirm":
            return "dutyOneExecute";
        case "dutyTwoConfirm":
            return "dutyTwoExecute";
        case "dutyOneExecute":
        case "dutyTwoExecute":
            deal(d, r, tm);
            return "chiefOperatorConfirm";
        case "chiefOperatorConfirm":
            d.addProperty("auditor", r.user.name);
            d.addProperty("auditTime", System.currentTimeMillis());
            return "finallyState";
        default:
            return s;
        }
    }

    /** The handling the dutyPerson step sends: content, result ("1" eliminated) and time. */
    private static void deal(JsonObject d, Req r, JsonObject tm)
    {
        d.addProperty("dealMan", r.user.name);
        d.addProperty("dealTime", r.s("dealTime").isEmpty() ? System.currentTimeMillis() : parseTime(r.s("dealTime")));
        d.addProperty("dealContent", r.s("dealContent").isEmpty() ? Plants.s(tm, "taskDesc") : r.s("dealContent"));
        d.addProperty("dealResult", r.s("dealResult").isEmpty() ? "1" : r.s("dealResult"));
    }

    private Object delete(Req r)
    {
        int n = 0;
        synchronized (store)
        {
            JsonArray all = store.arr("defects");
            for (String id : (r.s("dfIds") + "," + r.s("dfId") + "," + r.s("ids")).split(","))
            {
                JsonObject d = id.trim().isEmpty() ? null : defect(id.trim());
                if (d != null && ("todoSubmit".equals(Plants.s(d, "procInsState"))
                        || "write".equals(Plants.s(d, "procInsState"))))
                {
                    all.remove(d);
                    n++;
                }
            }
        }
        return n == 0 ? J.o("success", false, "data", J.o("message", "nothing deleted"))
                : ok(J.o("message", "success"));
    }

    /** AttachmentPath: "data" array of the defect's files. */
    private Object attachmentPaths(Req r)
    {
        JsonArray paths = new JsonArray();
        for (Store.Upload u : store.uploadsOf("defect", r.s("dfId")))
        {
            paths.add(u.fileName);
        }
        return ok(paths);
    }

    /** DeviceTree: the station, its areas, subarrays and inverters (levels 1 to 4). */
    private Object deviceTree(Req r)
    {
        JsonObject st = store.stationOf(r);
        JsonArray nodes = new JsonArray();
        if (st != null)
        {
            String sid = Plants.s(st, "sId");
            nodes.add(J.o("level", 1, "id", sid, "isParent", "true", "pId", "0", "name", Plants.s(st, "stationName")));
            for (Plants.Device a : Plants.areas(store, st))
            {
                nodes.add(J.o("level", 2, "id", String.valueOf(a.id), "isParent", "true", "pId", sid, "name", a.name));
                for (Plants.Device s : a.children)
                {
                    nodes.add(J.o("level", 3, "id", String.valueOf(s.id), "isParent", "true",
                            "pId", String.valueOf(a.id), "name", s.name));
                    for (Plants.Device v : s.children)
                    {
                        nodes.add(J.o("level", 4, "id", String.valueOf(v.id), "isParent", "false",
                                "pId", String.valueOf(s.id), "name", v.name));
                    }
                }
            }
        }
        return ok(nodes);
    }

    /** DeviceList: the inverters of the station (or under the asked node), paged. */
    private Object deviceList(Req r)
    {
        JsonObject st = store.stationOf(r);
        String parent = r.s("locId");
        String type = Plants.s(query(r), "devTypeName");
        List<JsonObject> all = new ArrayList<>();
        if (st != null && (type.isEmpty() || "Inverter".equals(type)))
        {
            for (Plants.Device v : Plants.inverters(store, st))
            {
                if (parent.isEmpty() || parent.equals(String.valueOf(v.subarrayId)) || parent.equals(String.valueOf(v.areaId))
                        || parent.equals(Plants.s(st, "sId")))
                {
                    all.add(J.o("dname", v.name, "did", String.valueOf(v.id), "dstate", "1"));
                }
            }
        }
        int pageSize = r.i("rp", 50);
        int pageNo = r.i("page", 1);
        JsonArray list = new JsonArray();
        for (JsonObject o : MaintainRoutes.page(all, pageNo, pageSize))
        {
            list.add(o);
        }
        int pages = pageSize <= 0 ? 1 : Math.max(1, (all.size() + pageSize - 1) / pageSize);
        return ok(J.o("pageSize", String.valueOf(pageSize), "total", String.valueOf(all.size()),
                "pageCount", String.valueOf(pages), "pageNo", String.valueOf(pageNo), "list", list));
    }

    /** DeviceModel: vendor, model and type of a device (dId / devId). */
    private Object deviceModel(Req r)
    {
        long id = r.l("deviceId", r.l("dId", r.l("devId", -1)));
        JsonObject st = Plants.stationOfDevice(store, id);
        if (st == null)
        {
            return J.o("success", false, "data", J.o("message", "no such device"));
        }
        return ok(J.o("venderName", Plants.s(st, "inverterVendor"), "modelName", Plants.s(st, "inverterModel"),
                "devTypeId", 1, "devTypeName", "Inverter"));
    }

    private static long parseTime(String s)
    {
        for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
        {
            try
            {
                return new SimpleDateFormat(f).parse(s).getTime();
            }
            catch (Exception e)
            {
                // next format
            }
        }
        try
        {
            return Long.parseLong(s);
        }
        catch (NumberFormatException e)
        {
            return System.currentTimeMillis();
        }
    }

    private String levelName(String id)
    {
        for (JsonElement e : store.arr("defectLevels"))
        {
            if (id.equals(Plants.s(e.getAsJsonObject(), "id")))
            {
                return Plants.s(e.getAsJsonObject(), "dicName");
            }
        }
        return id;
    }

    /**
     * SaveNewDefectRet: keeps the new (or changed) defect; the answer's "data" is a text and
     * "params" holds the defect id.
     */
    private Object save(Req r, boolean update)
    {
        JsonObject d;
        synchronized (store)
        {
            d = update ? defect(r.s("dfId")) : null;
            if (d == null)
            {
                String id = store.newId();
                d = J.o("dfId", id, "dfCode", "DF" + id, "procInsState", "todoSubmit", "procInsId", "",
                        "creator", r.user.name, "owner", r.user.name, "ownerType", "1",
                        "createTime", System.currentTimeMillis(), "flow", new JsonArray());
                if ("1".equals(paramOf(r, "ticketDefectType")))
                {
                    d.addProperty("procDefKey", ATESI);
                }
                store.arr("defects").add(d);
            }
            for (String k : new String[] {"sId", "dId", "dfOn", "defectDesc", "dfFinder", "dm_device_select",
                    "equipmentVender", "equipmentVersion", "defectType", "remark", "faultType", "defectGrade",
                    "isRegistered", "assign"})
            {
                if (r.body.has(k))
                {
                    d.addProperty("sId".equals(k) ? "sid" : "assign".equals(k) ? "assignee" : k, r.s(k));
                }
            }
            if (r.body.has("dfFindTime"))
            {
                d.addProperty("dfFindTime", parseTime(r.s("dfFindTime")));
            }
            // procInsState comes as the screen's label of the state; a state code is kept
            if (!zh(r.s("procInsState")).equals(r.s("procInsState")))
            {
                d.addProperty("procInsState", r.s("procInsState"));
            }
            if ("1".equals(r.s("isRegistered")))
            {
                d.addProperty("procInsState", "isRegistered");
            }
            if ("1".equals(r.s("delFile")))
            {
                d.addProperty("apxName", "");
                d.addProperty("apxPath", "");
            }
            d.addProperty("defectGradeValue", levelName(Plants.s(d, "defectGrade")));
            d.addProperty("updateTime", System.currentTimeMillis());
        }
        // toSaveAndStart: the defect goes into its workflow at once, to the one it is assigned to
        boolean started = "true".equals(r.s("toSaveAndStart")) && "todoSubmit".equals(Plants.s(d, "procInsState"));
        if (started)
        {
            String receiver = r.s("assign");
            d.addProperty("procInsId", Plants.s(d, "dfId"));
            d.addProperty("procInsState", ATESI.equals(Plants.s(d, "procDefKey"))
                    ? (receiver.isEmpty() ? "reginalManagerCoordinate" : "dutyOneConfirm")
                    : (receiver.isEmpty() ? "dutyMonitorExamine" : "dutyPerson"));
            d.addProperty("assignee", receiver);
            if (!receiver.isEmpty())
            {
                d.addProperty("owner", loginOf(receiver));
            }
            d.getAsJsonArray("flow").add(J.o("taskName", zh("todoSubmit"), "taskOperation", "Start",
                    "taskDesc", Plants.s(d, "defectDesc"), "taskOperator", r.user.name, "taskReceiveMan", receiver,
                    "time", System.currentTimeMillis(), "taskDefKey", "todoSubmit", "assignee", ""));
        }
        // SaveNewDefectRet: "success" when its process started, "procStartFailed" when it was only kept
        return J.o("success", true, "data", started ? "success" : "procStartFailed",
                "params", J.a(Plants.s(d, "dfId")));
    }

    /**
     * DefectDetail: the defect's fields, procInsState as its code, faultTypeValue the name of the
     * reason faultType names ("" for none, as the app's "500000" when no reason was chosen); a time
     * not yet set is left out, as the reader takes a missing time for none.
     */
    private Object detail(Req r)
    {
        JsonObject d = defect(r.s("dfId").isEmpty() ? r.s("procInsId") : r.s("dfId"));
        if (d == null)
        {
            return J.o("success", false, "data", J.o("message", "no such defect"));
        }
        JsonObject o = new JsonObject();
        for (String k : d.keySet())
        {
            if (!"flow".equals(k))
            {
                o.add(k, d.get(k).deepCopy());
            }
        }
        o.addProperty("faultTypeValue", reasonName(Plants.s(d, "faultType")));
        o.addProperty("deviceType", Plants.s(d, "defectType"));
        return ok(o);
    }

    private String reasonName(String id)
    {
        for (JsonElement e : store.arr("defectReasons"))
        {
            if (id.equals(Plants.s(e.getAsJsonObject(), "defReasonId")))
            {
                return Plants.s(e.getAsJsonObject(), "defReasonDesc");
            }
        }
        return "";
    }

    /** The login name of one of the staff, whom the app names by login or by real name. */
    private String loginOf(String who)
    {
        for (JsonObject s : staffOf(null))
        {
            if (who.equals(Plants.s(s, "name")))
            {
                return Plants.s(s, "username");
            }
        }
        return who;
    }

    private Object deviceTypes(Req r)
    {
        return ok(J.o("list", store.arr("deviceTypes").deepCopy()));
    }

    /** DefectReason: the reasons of the device type (devType), "data" array. */
    private Object reasons(Req r)
    {
        JsonArray out = new JsonArray();
        String type = r.s("devType");
        for (JsonElement e : store.arr("defectReasons"))
        {
            JsonObject x = e.getAsJsonObject();
            if (type.isEmpty() || type.equals(Plants.s(x, "devType")))
            {
                out.add(J.o("defReasonId", Plants.s(x, "defReasonId"), "defReasonDesc", Plants.s(x, "defReasonDesc")));
            }
        }
        return ok(out);
    }

    /** UploadAttachmentRet: keeps the picture (multipart info, file, businessId). */
    private Object upload(Req r)
    {
        String businessId = r.parts.containsKey("businessId") ? r.parts.get("businessId").text() : r.s("businessId");
        Req.Part file = r.parts.get("file");
        Store.Upload up = store.keep("defect", businessId, file, r.body.toString());
        if (!r.s("fileName").isEmpty())
        {
            up.fileName = r.s("fileName");
        }
        synchronized (store)
        {
            JsonObject d = defect(businessId);
            if (d != null)
            {
                d.addProperty("apxName", up.fileName);
                d.addProperty("apxPath", "defect/" + businessId);
                d.addProperty("file", up.fileName);
            }
        }
        return ok(J.o("retCode", "000", "message", "upload success"));
    }

    /** The defect's latest picture, named in Content-Disposition and downloadFileName. */
    private Object download(Req r)
    {
        List<Store.Upload> ups = store.uploadsOf("defect", r.s("dfId"));
        if (ups.isEmpty())
        {
            return Reply.json(404, J.fail(404, "no attachment"));
        }
        Store.Upload up = ups.get(ups.size() - 1);
        Reply reply = Reply.file(up.fileName, up.data);
        reply.headers.add(new String[] {"downloadFileName", up.fileName});
        return reply;
    }

    /**
     * DefectDeleteResult: after a workflow step the app tells whether the defect's picture was
     * taken away (isDeletePic "1": its pictures are dropped) or kept ("0").
     */
    private Object deletePicture(Req r)
    {
        String id = r.s("defectId");
        if (!"1".equals(r.s("isDeletePic")))
        {
            return ok(J.o("deletePicState", "false"));
        }
        synchronized (store)
        {
            store.uploads.values().removeIf(u -> "defect".equals(u.kind) && id.equals(u.businessId));
            JsonObject d = defect(id);
            if (d != null)
            {
                d.addProperty("apxName", "");
                d.addProperty("apxPath", "");
            }
        }
        return ok(J.o("deletePicState", "true"));
    }

    /**
     * BestSuitableAssianBean: who of the station's staff takes the step procStatus: the chief
     * operator's step the team leader (type 2), the first responsible person's steps the first
     * of the others, the second's the second.
     */
    private Object bestAssignee(Req r)
    {
        String step = r.s("procStatus");
        List<JsonObject> workers = new ArrayList<>();
        JsonObject leader = null;
        for (JsonObject s : staffOf(r.s("sId")))
        {
            if ("2".equals(Plants.s(s, "type")))
            {
                leader = leader == null ? s : leader;
            }
            else
            {
                workers.add(s);
            }
        }
        JsonObject best = "chiefOperatorConfirm".equals(step) ? leader
                : step.startsWith("dutyTwo") && workers.size() > 1 ? workers.get(1)
                : workers.isEmpty() ? leader : workers.get(0);
        if (best == null)
        {
            return J.o("success", false, "data", J.o("message", "no one to take " + step));
        }
        return ok(J.o("userName", Plants.s(best, "username"), "registSite", Plants.s(best, "userregistesite")));
    }

    /**
     * ListProcessRuningBean: the steps of the defect named by query.businessKey, the running one
     * first and then those before it, latest first (sortname taskStartTime desc), each with who
     * held it.
     */
    private Object runningProcesses(Req r)
    {
        JsonArray list = new JsonArray();
        JsonObject d = defect(Plants.s(query(r), "businessKey"));
        if (d != null)
        {
            list.add(J.o("assignee", Plants.s(d, "assignee"), "userRegisteSite", "",
                    "taskDefKey", Plants.s(d, "procInsState")));
            JsonArray flow = d.has("flow") ? d.getAsJsonArray("flow") : new JsonArray();
            for (int k = flow.size() - 1; k >= 0; k--)
            {
                JsonObject f = flow.get(k).getAsJsonObject();
                list.add(J.o("assignee", Plants.s(f, "assignee"), "userRegisteSite", "",
                        "taskDefKey", Plants.s(f, "taskDefKey")));
            }
        }
        return ok(J.o("list", list));
    }

    private Object param(Req r)
    {
        return ok(J.o("paramValue", paramOf(r, r.s("paramName"))));
    }

    private String paramOf(Req r, String name)
    {
        JsonObject p = store.obj("params");
        JsonObject own = p.has("byUser") ? p.getAsJsonObject("byUser").getAsJsonObject(r.user.name) : null;
        return own != null && own.has(name) ? Plants.s(own, name) : Plants.s(p, name);
    }

    /**
     * workflow/listAppToDo for type "fault" (Elec2TypeTicketTodoRet): the open defects of the
     * user's stations (or of sId) waiting on the user, as the assignee (login or real name) or as
     * the owner of a defect nobody holds.
     */
    static JsonObject faultTodo(Store store, Req r)
    {
        List<JsonObject> rows = new ArrayList<>();
        List<String> own = r.user.list("stations");
        String sId = r.s("sId");
        synchronized (store)
        {
            for (JsonElement e : store.arr("defects"))
            {
                JsonObject d = e.getAsJsonObject();
                String st = Plants.s(d, "sid");
                String state = Plants.s(d, "procInsState");
                String assignee = Plants.s(d, "assignee");
                boolean open = "write".equals(state) || "dutyMonitorExamine".equals(state)
                        || "dutyPerson".equals(state) || "dutyMonitorConfirm".equals(state);
                boolean mine = assignee.isEmpty() ? r.user.name.equals(Plants.s(d, "owner"))
                        : assignee.equals(r.user.name) || assignee.equals(r.user.str("realName", ""));
                if (!open || !mine || !own.contains(st) || !(sId.isEmpty() || "null".equals(sId) || sId.equals(st)))
                {
                    continue;
                }
                rows.add(J.o("taskId", Plants.s(d, "dfId"), "assignee", assignee, "taskDefKey", state,
                        "procInsId", Plants.s(d, "procInsId"), "procDefId", "fault:1", "procDefKey", "fault",
                        "procDefName", "Defect", "businessKey", Plants.s(d, "dfId"), "taskName", zh(state),
                        "taskContent", Plants.s(d, "defectDesc"), "procStartUser", Plants.s(d, "creator"),
                        "taskStartTime", String.valueOf((long) Math.max(Plants.d(d, "updateTime"), Plants.d(d, "createTime"))),
                        "sId", st, "sName", Plants.s(store.station(st), "stationName")));
            }
        }
        int pageSize = r.i("pageSize", 20);
        int pageNo = r.i("pageNo", 1);
        JsonArray list = new JsonArray();
        for (JsonObject o : MaintainRoutes.page(rows, pageNo, pageSize))
        {
            list.add(o);
        }
        int pages = pageSize <= 0 ? 1 : Math.max(1, (rows.size() + pageSize - 1) / pageSize);
        return J.ok(J.o("total", rows.size(), "pageNo", pageNo, "pageSize", pageSize, "pageCount", pages, "list", list));
    }

    List<JsonObject> staffOf(String sId)
    {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store)
        {
            for (JsonElement e : store.arr("staff"))
            {
                JsonObject s = e.getAsJsonObject();
                boolean here = false;
                for (JsonElement x : s.getAsJsonArray("stations"))
                {
                    here |= sId == null || sId.isEmpty() || sId.equals(x.getAsString());
                }
                if (here)
                {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /**
     * staff/staffList serves three parsers: UserList (defects: data.list of {name, username,
     * position, cerUrl, userregistesite}), PlantWorkerRet (tickets) and the xiexin person picker;
     * each row carries the members all of them read.
     */
    private Object staff(Req r)
    {
        JsonArray list = new JsonArray();
        // The xiexin picker's search: query {"userName": part of the name}.
        String name = Plants.s(query(r), "userName").toLowerCase();
        for (JsonObject s : staffOf(r.s("sId")))
        {
            if (Plants.s(s, "name").toLowerCase().contains(name))
            {
                list.add(TicketRoutes.worker(s, r, store));
            }
        }
        // The xiexin picker reads data.data through its envelope, then "data" of that: {list, total}.
        return J.o("success", true, "retCode", 0, "data", J.o("retCode", "000", "message", "success", "list", list,
                "total", list.size(), "data", J.o("data", J.o("list", list, "total", list.size()))));
    }
}
