/*
 * Pairs a legend label with its color value as mutable fields.
 */
package com.altania.wapp.ui.maintain.scaninfo.bean

class MyLegendBean(var text:String ,var color:Int)
