/*
 * Declares an empty package-private class with no members at all.
 */
package com.altania.wapp.ui.operate.center;

class EmptyReportHolder
{
}
