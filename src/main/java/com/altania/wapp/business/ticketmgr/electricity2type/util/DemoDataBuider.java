package com.altania.wapp.business.ticketmgr.electricity2type.util;

import com.altania.wapp.business.ticketmgr.bean.DeviceTypeEnum;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.TicketTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.DeviceRunTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.List;

public class DemoDataBuider {
    public static List<Elec2TypeTicketTodoObj> createTicketTodoForDemo() {
        List<Elec2TypeTicketTodoObj> result = new ArrayList<Elec2TypeTicketTodoObj>();
        Elec2TypeTicketTodoObj testObj1 = new Elec2TypeTicketTodoObj();
        testObj1.setmTaskId("");
        testObj1.setmAssignee("");
        testObj1.setmTaskDefKey("");
        testObj1.setmProcInsId("");
        testObj1.setmProcDefId("");
        testObj1.setmProcDefKey("");
        testObj1.setmProcDefName("工作票签发审核");
        testObj1.setmBusinessKey("");
        testObj1.setmTaskName("电气二种工作票");
        testObj1.setmProcStartUser("值班长甲");
        // Start times are plain strings, not parsed values, and their month and day are not
        // zero-padded, so any code that parses them must accept single-digit fields.
        testObj1.setmTaskStartTime("2014-11-1 17:30:30");
        testObj1.setmSname("电站A");
        result.add(testObj1);

        return result;
    }

    /**
     * Returns three done entries in ascending start-time order; the first and third share a task
     * name but have different start users, so the list is not unique by task name.
     */
    public static List<Elec2TypeTicketDoneObj> createTicketDoneForDemo() {
        List<Elec2TypeTicketDoneObj> result = new ArrayList<Elec2TypeTicketDoneObj>();
        Elec2TypeTicketDoneObj testObj1 = new Elec2TypeTicketDoneObj();
        testObj1.setmAssignee("");
        testObj1.setmProcDefName("电气二种工作票");
        testObj1.setmTaskName("许可负责人审核");
        testObj1.setmProcStartUser("值班长乙");
        testObj1.setmProcInsId("");
        testObj1.setmTaskStartTime("2014-10-30 17:30:30");
        testObj1.setmSname("电站A");
        result.add(testObj1);

        Elec2TypeTicketDoneObj testObj2 = new Elec2TypeTicketDoneObj();
        testObj2.setmAssignee("");
        testObj2.setmProcDefName("电气二种工作票");
        testObj2.setmTaskName("终结许可人审核");
        testObj2.setmProcStartUser("值班长乙");
        testObj2.setmProcInsId("");
        testObj2.setmTaskStartTime("2014-11-1 17:30:30");
        testObj2.setmSname("电站A");
        result.add(testObj2);

        Elec2TypeTicketDoneObj testObj3 = new Elec2TypeTicketDoneObj();
        testObj3.setmAssignee("");
        testObj3.setmProcDefName("电气二种工作票");
        testObj3.setmTaskName("许可负责人审核");
        testObj3.setmProcStartUser("值班长甲");
        testObj3.setmProcInsId("");
        testObj3.setmTaskStartTime("2014-11-2 17:30:30");
        testObj3.setmSname("电站A");
        result.add(testObj3);

        return result;
    }

    /**
     * Always returns SIGN, whatever state any other demo data is in.
     */
    public static Elec2TypeTicketProcessTypeEnum createTicketPhaseForDemo() {
        return Elec2TypeTicketProcessTypeEnum.SIGN;
    }

    /**
     * Every field is a string, including the head count, and the member field holds several names
     * in one string separated by a full-width comma rather than a list.
     */
    public static Elec2TypeTicketFormObj createTicketFormForDemo() {
        Elec2TypeTicketFormObj result = new Elec2TypeTicketFormObj();
        result.setmWtId("");
        result.setmWtCode("");
        result.setmWtUnit("电站A");
        result.setmTeams("检修一班");
        result.setmChangeMan("王明");
        result.setmWtMember("李强，赵磊");
        result.setmPeopleCount("3");
        result.setmWtTask("汇流箱检测");
        result.setmWtAddr("A区3号子阵汇1排3号");
        result.setmPlanStime("2014-10-15 10:22:33");
        result.setmPlanEtime("2014-10-15 10:28:33");
        result.setmNeedSafe("注意拉闸");
        result.setmNeedPersonal("提前拉闸");
        result.setmCompleteSafe("穿好工作服");
        result.setmCompletePersonal("按照流程执行");
        result.setmPerilousStep("注意拉闸断电");
        result.setmSafeItem("无");
        result.setmSignMan("王明");
        result.setmSignTime("2014-10-18 10:28:33");
        result.setmPermitTime("2014-10-18 10:28:33");
        result.setmPermitMan("赵磊");
        result.setmPermitCharger("赵磊");
        // The three final-stage fields are left empty while the sign and permit fields are filled,
        // so the sample form has signing and permit data but no final-stage data.
        result.setmFinalTime("");
        result.setmFinalPermiter("");
        result.setmFinalCharger("");
        return result;
    }

    /**
     * @param reqType 请求类型
     * @return 根据请求类型列表
     */
    public static List<PlantWorker> createWorkerListForDemo(PlantWorkerReqType reqType) {
        // This worker's display name is read from LocalData at call time, so it follows whoever is
        // logged in and may differ between calls.
        PlantWorker testObj1 = new PlantWorker();
        testObj1.setmUserId("");
        testObj1.setmUserName("赵磊");
        testObj1.setmName(LocalData.getInstance().getLoginUserName());
        testObj1.setmDepId("");
        testObj1.setmDepName("维修1组");


        PlantWorker testObj2 = new PlantWorker();
        testObj2.setmUserId("wangming");
        testObj2.setmUserName("wangming");
        testObj2.setmName("wangm");
        testObj2.setmDepId("");
        testObj2.setmDepName("维修1组");

        List<PlantWorker> result = new ArrayList<PlantWorker>();

        // SIGN yields only the first worker, and any other request type yields both in the order
        // first then second; a null reqType makes this enum switch throw NullPointerException.
        switch (reqType) {
            case SIGN:
                result.add(testObj1);
                break;
            default:
                result.add(testObj1);
                result.add(testObj2);
                break;
        }

        return result;
    }

    public static Elec2TypeTicketDeviceOverhaulFormObj createDeviceOverhaulForDemo() {
        Elec2TypeTicketDeviceOverhaulFormObj testObj1 = new Elec2TypeTicketDeviceOverhaulFormObj();
        // Unlike the other builders, this record's own id and its ticket id are non-empty strings,
        // and the ticket type marks it as belonging to the second-type electrical ticket.
        testObj1.setmDoId("89733456782");
        testObj1.setmDevType(DeviceTypeEnum.DEVICE_TYPE1);
        testObj1.setmDevName("4#1号逆变器");
        testObj1.setmDevIsrun(DeviceRunTypeEnum.NOT_RUN);
        testObj1.setmDoTime("2014-10-15 17:30:30");
        testObj1.setmDoContent("设备运行是否正常");
        testObj1.setmWtId("WT973322765");
        testObj1.setmWtType(TicketTypeEnum.Elec2TypeTicket);

        return testObj1;
    }
}
