/*
 * Used on a subarray row with no data collector: a tap only shows a short toast saying there is
 * none, using the adapter's context.
 */
package com.altania.wapp.ui.maintain.assets;

import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;

/**
 * 当没有数采时，点击应弹出相应的提示
 * 
 */
class DauEmptyClickListener implements View.OnClickListener
{
    /** 子阵列列表ListView组 */
    final AssetSubarrayListActivity.AssetSubarrayAdapter group;
    
    DauEmptyClickListener(AssetSubarrayListActivity.AssetSubarrayAdapter group)
    {
        this.group = group;
    }
    
    @Override
    public void onClick(View v)
    {
        // 提示：当前没有可以处理的数采
        Toast.makeText(group.mContext, R.string.no_dau, Toast.LENGTH_SHORT)
                .show();
    }
}
