/*
 * Opens DefectDetailActivity for a tapped to-do row, but only when a server address is stored for
 * the defect right; otherwise a no-right toast is shown and nothing opens.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

class DefectTodoListItemClickListener implements AdapterView.OnItemClickListener {
    final DefectTodoList list;

    DefectTodoListItemClickListener(DefectTodoList list) {
        super();
        this.list = list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_DEFECT))) {
            Toast.makeText(this.list, R.string.no_defect_right_tip, 0).show();
            return;
        }

        Intent i = new Intent(this.list, DefectDetailActivity.class);
        // position indexes itemEntityList directly, which works because DefectTodoListHandler
        // hands that same list to the adapter. The business key travels as "id".
        i.putExtra("id", ((DefectTodoList.ItemEntity) this.list.itemEntityList.get(position)).getBusinessKey());
        i.putExtra("ifJumpFromMessageBox", true);
        this.list.startActivity(i);
    }
}
