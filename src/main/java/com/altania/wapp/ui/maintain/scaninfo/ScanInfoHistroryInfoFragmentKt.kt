/*
 * Two file-private argument keys; only this file can reference them.
 */
package com.altania.wapp.ui.maintain.scaninfo

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
