/*
 * Holds a fixed, package-visible array of three sample Station objects.
 */
package com.altania.wapp.business.group;

/**
 * 电站组模拟电站数据
 */
public class GroupDataBuilder {
    static final Station[] STATION = { new Station("电站A", "101"), new Station("电站B", "102"),
            new Station("电站C", "103") };

}
