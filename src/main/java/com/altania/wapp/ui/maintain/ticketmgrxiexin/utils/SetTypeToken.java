/*
 * Captures the generic type Set<Object>, which Gson can use to parse JSON into a set.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

final class SetTypeToken extends TypeToken<Set<Object>> {
    SetTypeToken() {
    }
}
