/*
 * Dialog choice listener for ApiTestActivity's statistic unit: positions 0, 1 and 2 set the text
 * field to Year, Month or Day and mStatisticUnit to 1, 2 or 3, then close the dialog.
 */
package com.altania.wapp.ui.operate.group;

import android.content.DialogInterface;

class ApiTestUnitClickListener implements DialogInterface.OnClickListener {

    final ApiTestActivity activity;

    ApiTestUnitClickListener(ApiTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        switch (which) {
            case 0:
                activity.etStatisticUnit.setText("Year");
                activity.mStatisticUnit = 1;
                arg0.dismiss();
                break;
            case 1:
                activity.etStatisticUnit.setText("Month");
                activity.mStatisticUnit = 2;
                arg0.dismiss();
                break;
            case 2:
                activity.etStatisticUnit.setText("Day");
                activity.mStatisticUnit = 3;
                arg0.dismiss();
                break;
            // Any other value, such as a negative button code, leaves the unit unchanged and the
            // dialog open.
            default:
                break;
        }
    }
}
