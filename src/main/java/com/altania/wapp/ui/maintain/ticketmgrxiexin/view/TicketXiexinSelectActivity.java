/*
 * Shows a menu of three ticket modules and opens the screen for the one tapped. onCreate inflates
 * the layout, registers this activity as the single click listener for the three module rows and
 * the back icon, and sets the toolbar title. onClick then tells the views apart by view id and
 * either starts the matching activity or finishes this one.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreateTicketTodoActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneListActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.WorkTicketTwoActivity3;

public class TicketXiexinSelectActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TicketXiexinSelectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_xiexin_select);
        //一种票模块
        LinearLayout pmsWorkTicketOne = findViewById(R.id.ll_ticket_xiexin_one);
        //两种票模块
        LinearLayout pmsWorkTicketTwo = findViewById(R.id.ll_ticket_xiexin_two);
        //操作票模块
        LinearLayout pmsWorkOpreateTicketTwo = findViewById(R.id.ll_ticket_xiexin_opreator);
        // All four views share this one listener, so any new clickable view needs its own case in
        // onClick, or it falls to the default branch and does nothing.
        pmsWorkTicketOne.setOnClickListener(this);
        pmsWorkTicketTwo.setOnClickListener(this);
        pmsWorkOpreateTicketTwo.setOnClickListener(this);
        //返回
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("两票管理");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each intent names a class in this app and carries no extras, so the screen it opens gets
        // no state from this menu.
        switch (v.getId()) {
            case R.id.ll_ticket_xiexin_one:
                //跳转至一种票
                intent.setClass(this, WorkTicketOneListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ticket_xiexin_two:
                //跳转至两种票
                intent.setClass(this, WorkTicketTwoActivity3.class);
                startActivity(intent);
                break;
            case R.id.ll_ticket_xiexin_opreator:
                //跳转至操作票
                intent.setClass(this, OpreateTicketTodoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
