/*
 * Package-private class that declares no fields or methods.
 */
package com.altania.wapp.ui.operate.group;

class StationStateSwitchMap {
}
