/*
 * Declares another empty package-private class; it has no members or behavior.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

class Elec2TypeEmptyStubTwo {
}
