/*
 * Package-private, raw Gson TypeToken subclass with only a no-argument constructor.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import com.google.gson.reflect.TypeToken;

final class MapTypeToken extends TypeToken {
    MapTypeToken() {
    }
}
