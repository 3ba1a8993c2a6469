/*
 * An expert diagnosis form with the header back arrow hidden and the options menu icon shown.
 * Upload and give-up both close the screen. Tapping the add-picture image builds a dialog from
 * expert_diagnosis_dialog. Its add-picture entry dismisses that dialog and starts
 * ExpDiaSelectPicActivity with request code 99.
 */
package com.altania.wapp.ui.maintain.plant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;

public class ExpertDiagnosisActivity extends Activity implements View.OnClickListener{
    /**
     * Assigned in onClick before show(). The inner listener reads this field when tapped, so it
     * closes the dialog built most recently.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.expert_diagnosis_layout);

        ImageView mAddPic = (ImageView)findViewById(R.id.iv_addpic_orvideo);
        ImageView mDone = (ImageView)findViewById(R.id.head_back);
        mDone.setVisibility(View.INVISIBLE);
        TextView mHeadName = (TextView)findViewById(R.id.head_name);
        mHeadName.setText("专家诊断");
        ImageView mMenu = (ImageView)findViewById(R.id.head_menu);
        mMenu.setImageDrawable(getResources().getDrawable(R.drawable.icon_page_options));
        mMenu.setVisibility(View.VISIBLE);
        TextView mGiveUp = (TextView)findViewById(R.id.tv_giveup_upload);
        TextView mUpload = (TextView)findViewById(R.id.tv_upload);

        mUpload.setOnClickListener(this);
        mGiveUp.setOnClickListener(this);
        mAddPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload:
            // Both buttons only finish the activity; nothing is sent from here.
            case R.id.tv_giveup_upload:
                finish();
                break;
            case R.id.iv_addpic_orvideo:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View diaView = View.inflate(this, R.layout.expert_diagnosis_dialog, null);
                TextView mAddPic = (TextView)diaView.findViewById(R.id.tv_addpic);
                mAddPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the new activity starts, so it is not
                        // left open behind it.
                        dialog.dismiss();
                        Intent itAddPic = new Intent(ExpertDiagnosisActivity.this, ExpDiaSelectPicActivity.class);
                        // Goes through the override below, which only forwards to the superclass.
                        startActivityForResult(itAddPic, 99);
                    }
                });
                builder.setView(diaView);
                dialog = builder.create();
                dialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        super.startActivityForResult(intent, requestCode);
    }

}
