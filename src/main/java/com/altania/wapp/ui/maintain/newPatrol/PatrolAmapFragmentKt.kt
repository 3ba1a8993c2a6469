/*
 * Holds two private argument-key strings that are visible only within this file.
 */
@file:JvmName("PatrolAmapFragmentKt")

package com.altania.wapp.ui.maintain.newPatrol

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
