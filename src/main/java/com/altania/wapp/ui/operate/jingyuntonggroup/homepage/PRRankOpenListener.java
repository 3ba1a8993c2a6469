/*
 * Opens PRRankDetailActivity when the "scan more" text is tapped. The current domain id is passed
 * under OperateOverViewActivity.KEY_DOMAINID, so the detail screen shows the same domain.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.ui.operate.group.OperateOverViewActivity;

class PRRankOpenListener implements View.OnClickListener {
    final PRRankFragment fragment;

    PRRankOpenListener(PRRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), PRRankDetailActivity.class);
        // Read from the static field at click time, so it reflects the domain selected at that
        // moment.
        intent.putExtra(OperateOverViewActivity.KEY_DOMAINID, OperateOverViewFragmentJYT.currentDomainId);
        fragment.startActivity(intent);
    }
}
