/*
 * Holds one shared station id constant with the value 1.
 */
package com.altania.wapp.business.asset.database;

public class AssetCentralInfo
{
    public static final int STATION_ID = 1;
}
