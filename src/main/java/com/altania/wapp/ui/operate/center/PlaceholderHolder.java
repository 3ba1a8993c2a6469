/*
 * Empty package-private class with no fields or methods.
 */
package com.altania.wapp.ui.operate.center;

class PlaceholderHolder
{
}
