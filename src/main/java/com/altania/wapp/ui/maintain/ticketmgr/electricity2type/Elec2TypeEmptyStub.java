/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

class Elec2TypeEmptyStub {
}
