/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

class EmptyPlaceholder {
}
