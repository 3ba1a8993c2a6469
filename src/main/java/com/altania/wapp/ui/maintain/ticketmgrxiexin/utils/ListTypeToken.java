/*
 * Package-private Gson TypeToken subclass declared without a type argument.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import com.google.gson.reflect.TypeToken;

final class ListTypeToken extends TypeToken {
    ListTypeToken() {
    }
}
