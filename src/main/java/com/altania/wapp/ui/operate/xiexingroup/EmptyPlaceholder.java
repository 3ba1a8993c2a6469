/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.altania.wapp.ui.operate.xiexingroup;

class EmptyPlaceholder {

}
