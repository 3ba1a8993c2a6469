/*
 * Shows an untitled, translucent chooser of login targets and returns the chosen one as the
 * activity result code before finishing. The caller's "hideType" extra decides which rows are
 * hidden. The exit button returns EXIT, and resume and pause are passed on to Utils hooks.
 */
package com.altania.wapp.ui.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

public class LoginSelectActivity extends Activity
{
    /**
     * These values serve both as the result codes passed to setResult and as the hideType values.
     * EXIT is 0, the same as Activity.RESULT_CANCELED, so the caller sees the exit button and a
     * back press alike.
     */
    private static final int GROUP = 1;
    private static final int HOUSEHOLD = 2;
    private static final int MAINTAIN = 3;
    private static final int XIEXIN = 4;
    private static final int EXIT = 0;
    private ImageButton selectPageExit;
    private ImageButton selectGroup;
    private ImageButton selectHousehold;
    private RelativeLayout rlSelectGroup;
    private RelativeLayout rlSelectHouseHold;
    private RelativeLayout rlSelectMaintain;
    private RelativeLayout rlSelectXiexin;
    private ImageButton selectMaintain;
    private ImageButton selectXiexin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.altania.wapp.R.layout.login_select);
        setTheme(com.altania.wapp.R.style.translucent);
        selectGroup = (ImageButton)findViewById(com.altania.wapp.R.id.select_group);
        selectHousehold = (ImageButton)findViewById(com.altania.wapp.R.id.select_household);
        selectPageExit = (ImageButton)findViewById(com.altania.wapp.R.id.select_page_exit);
        selectMaintain = (ImageButton)findViewById(com.altania.wapp.R.id.select_maintain);
        rlSelectGroup = (RelativeLayout) findViewById(com.altania.wapp.R.id.rl_select_group);
        rlSelectHouseHold = (RelativeLayout) findViewById(com.altania.wapp.R.id.rl_select_household);
        rlSelectMaintain = (RelativeLayout) findViewById(com.altania.wapp.R.id.rl_select_maintain);
        rlSelectXiexin = (RelativeLayout) findViewById(com.altania.wapp.R.id.rl_select_xiexin);
        selectXiexin = (ImageButton) findViewById(com.altania.wapp.R.id.select_xiexin);


        hideButton();
        initListener();
    }

    /**
     * A missing extra counts as HOUSEHOLD. GROUP hides the group row, HOUSEHOLD hides the maintain
     * row, and MAINTAIN hides the household row. For XIEXIN, when isATeSiVersion720 is true only
     * the household row is hidden; otherwise group and household are hidden and the Xiexin row is
     * shown. Unknown values hide nothing.
     */
    private void hideButton() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("hideType",HOUSEHOLD);

        switch (type) {
            case GROUP:
                rlSelectGroup.setVisibility(View.GONE);
                break;
            case HOUSEHOLD:
                rlSelectMaintain.setVisibility(View.GONE);
                break;
            case MAINTAIN:
                rlSelectHouseHold.setVisibility(View.GONE);
                break;
            case XIEXIN:
                if(LocalData.getInstance().isATeSiVersion720()){
                    rlSelectHouseHold.setVisibility(View.GONE);
                }else{
                    rlSelectGroup.setVisibility(View.GONE);
                    rlSelectHouseHold.setVisibility(View.GONE);
                    rlSelectXiexin.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Click listeners go on the rows rather than the ImageButtons inside them, except for exit.
     * Each one sets its result code and finishes.
     */
    private void initListener() {

        rlSelectGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSelectActivity.this.setResult(GROUP);
                finish();
            }
        });
        rlSelectHouseHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSelectActivity.this.setResult(HOUSEHOLD);
                finish();
            }
        });
        selectPageExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoginSelectActivity.this.setResult(EXIT);
                finish();
            }
        });
        rlSelectMaintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSelectActivity.this.setResult(MAINTAIN);
                finish();
            }
        });
        rlSelectXiexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSelectActivity.this.setResult(XIEXIN);
                finish();
            }
        });
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }
}
