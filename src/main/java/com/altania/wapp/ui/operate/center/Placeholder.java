/*
 * Declares an empty package-private class with no fields or behaviour.
 */
package com.altania.wapp.ui.operate.center;

class Placeholder {

}
