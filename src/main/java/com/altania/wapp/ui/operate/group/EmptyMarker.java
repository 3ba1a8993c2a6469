/*
 * Package-private class that declares no fields, constructors or methods.
 */
package com.altania.wapp.ui.operate.group;

class EmptyMarker {
}
