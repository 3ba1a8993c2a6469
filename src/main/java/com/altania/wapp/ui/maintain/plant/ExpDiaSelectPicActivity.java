/*
 * A screen that shows the picture-selection layout. Both its done control and its back control
 * just finish the activity without calling setResult, so a caller that used startActivityForResult
 * gets RESULT_CANCELED.
 */
package com.altania.wapp.ui.maintain.plant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

public class ExpDiaSelectPicActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "ExpDiaSelectPicActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate execute");
        setContentView(R.layout.diagnosis_selectpic);

        TextView mDone = (TextView)findViewById(R.id.bt_done);
        ImageView mBack = (ImageView)findViewById(R.id.head_back);

        mDone.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two cases fall through to the same finish().
            case R.id.head_back:
            case R.id.bt_done:
                finish();
                break;

            default:
                break;
        }
    }
}
