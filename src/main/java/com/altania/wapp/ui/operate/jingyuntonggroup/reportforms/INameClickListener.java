/*
 * Single-method callback that hands one name string to its implementer.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

public interface INameClickListener {
    void onNameClick(String name);
}
