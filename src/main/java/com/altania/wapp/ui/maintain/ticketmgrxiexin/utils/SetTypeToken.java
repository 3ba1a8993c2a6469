package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import com.google.gson.reflect.TypeToken;

final class SetTypeToken extends TypeToken {
    SetTypeToken() {
    }
}
