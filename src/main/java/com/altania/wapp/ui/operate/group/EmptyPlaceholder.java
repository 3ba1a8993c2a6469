/*
 * Package-private class with no fields or methods.
 */
package com.altania.wapp.ui.operate.group;

class EmptyPlaceholder {
}
