package com.altania.wapp.ui.maintain.scaninfo.bean

import java.io.Serializable

/**
 * One name / value row of a key-value list (CommonKVAdapter); serializable so a list of them can
 * be passed to CommonKVListActivity as the "item" extra.
 */
class CommonKVBean(var name: String?, var value: String?) : Serializable
