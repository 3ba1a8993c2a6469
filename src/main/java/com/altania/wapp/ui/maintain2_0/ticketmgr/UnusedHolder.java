/*
 * Empty package-private class with no fields or methods.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

class UnusedHolder {
}
