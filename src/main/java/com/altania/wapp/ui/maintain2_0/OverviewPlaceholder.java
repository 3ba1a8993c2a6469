/*
 * Declares an empty class with no members or behavior.
 */
package com.altania.wapp.ui.maintain2_0;

class OverviewPlaceholder
{
}
