/*
 * Declares an empty package-private class with no members.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter;

class EmptyPlaceholder {
}
