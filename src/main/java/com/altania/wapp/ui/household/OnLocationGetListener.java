/*
 * Callback that receives a PositionEntity through two separate methods.
 */
package com.altania.wapp.ui.household;

public interface OnLocationGetListener {
    void onLocationGet(PositionEntity entity);

    void onRegecodeGet(PositionEntity entity);
}
