/*
 * Declares an empty package-private class with no members.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

class SpecialDateEmptyStub {
}
