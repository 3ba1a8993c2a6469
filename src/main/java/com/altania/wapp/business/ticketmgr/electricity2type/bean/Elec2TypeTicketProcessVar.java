package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/**
 * A workflow variable sent with a ticket process step (e.g. isPass=true): key, value and type.
 */
public class Elec2TypeTicketProcessVar {
    private String key;

    private String value;

    private String type;

    public Elec2TypeTicketProcessVar(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
