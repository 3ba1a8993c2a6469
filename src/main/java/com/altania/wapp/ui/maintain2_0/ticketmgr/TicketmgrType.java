/*
 * Ticket list categories, each paired with a fixed integer code: to-do 0, done 1, all 2, undefined
 * -1.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

/**
 * <Tickermgr类别>
 * 
 */
public enum TicketmgrType
{
    TODO(0), DONE(1), ALL(2), UNDEFINED(-1);
    
    private final int mTicketmgrType;
    
    TicketmgrType(int state)
    {
        mTicketmgrType = state;
    }
    
    public int getTicketmgrType()
    {
        return mTicketmgrType;
    }
    
}
