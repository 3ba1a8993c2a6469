/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

class AlarmMgrStubB
{
}
