/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

class AlarmPlaceholder {}
