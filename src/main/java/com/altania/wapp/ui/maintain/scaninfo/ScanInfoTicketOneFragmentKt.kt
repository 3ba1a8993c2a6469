/*
 * Declares two string keys, private to this file, named for fragment arguments.
 */
package com.altania.wapp.ui.maintain.scaninfo

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
