/*
 * Holds lookup tables that turn the ordinal of an Elec2TypeTicketProcessTypeEnum or TicketmgrType
 * constant into a small case number. The tables are filled once, when the class is first
 * initialized.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeEnum;
import com.altania.wapp.ui.maintain.ticketmgr.TicketmgrType;

// 枚举序号到switch分支的映射表
class Elec2TypeSwitchMaps {
    /**
     * Sized by values().length so every ordinal is a valid index. The seven listed constants get 1
     * to 7 in the order shown, and any other slot keeps the int default 0. Example: a lookup with
     * PERMIT.ordinal() yields 2.
     */
    static final int[] $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum = new int[Elec2TypeTicketProcessTypeEnum.values().length];
    /**
     * Final but with no initializer, so the static block below must assign it exactly once.
     */
    static final int[] $SwitchMap$com$altania$wapp$ui$maintain$ticketmgr$TicketmgrType;

    static {
        // Each store has its own try, so a NoSuchFieldError for one missing constant leaves only
        // that slot at 0 while the others are still filled.
        try {
            $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum[Elec2TypeTicketProcessTypeEnum.SIGN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum[Elec2TypeTicketProcessTypeEnum.PERMIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum[Elec2TypeTicketProcessTypeEnum.PERMITCHARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum[Elec2TypeTicketProcessTypeEnum.FINALPERMIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum[Elec2TypeTicketProcessTypeEnum.FINALPERMITCHARGER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum[Elec2TypeTicketProcessTypeEnum.WRITE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$business$ticketmgr$electricity2type$bean$Elec2TypeTicketProcessTypeEnum[Elec2TypeTicketProcessTypeEnum.UNDEFINE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$altania$wapp$ui$maintain$ticketmgr$TicketmgrType = new int[TicketmgrType.values().length];
        try {
            $SwitchMap$com$altania$wapp$ui$maintain$ticketmgr$TicketmgrType[TicketmgrType.TODO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altania$wapp$ui$maintain$ticketmgr$TicketmgrType[TicketmgrType.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
