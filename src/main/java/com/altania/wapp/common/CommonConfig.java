/*
 * Holds one mutable static threshold value, shared across the app, that starts at 90.
 */
package com.altania.wapp.common;

public class CommonConfig {

    public static int threshold = 90;

}
