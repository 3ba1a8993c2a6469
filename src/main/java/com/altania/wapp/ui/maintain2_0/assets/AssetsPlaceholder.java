/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.altania.wapp.ui.maintain2_0.assets;

class AssetsPlaceholder {}
