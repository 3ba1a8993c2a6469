/*
 * Enumerates ticket list kinds, each with a fixed int code returned by getTicketmgrType.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

public enum TicketmgrType {
    TODO(0),
    
    DONE(1),
    
    ALL(2),
    
    UNDEFINED(-1);
    
    private final int mTicketmgrType;
    
    private TicketmgrType(int type) {
        mTicketmgrType = type;
    }
    
    public int getTicketmgrType(){
        return mTicketmgrType;
    }
    
}
