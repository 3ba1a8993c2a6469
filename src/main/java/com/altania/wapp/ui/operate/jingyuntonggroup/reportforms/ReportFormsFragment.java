/*
 * Shows a menu of report entries for a domain group and opens the chosen report screen. The host
 * activity supplies the header title, the back-button visibility and the current domain id through
 * IDomainClickListener. Each entry is shown only when its right has a value in
 * SvrVarietyLocalData. Every click passes the host's current domain id to the opened activity as
 * the "domainId" extra.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altania.wapp.R;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.operate.jingyuntonggroup.IDomainClickListener;

public class ReportFormsFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    LinearLayout llGridPopwer;
    LinearLayout llProductPowerRatio;
    LinearLayout llRestrictedLayout;
    private IDomainClickListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host context must implement IDomainClickListener; if it does not, this cast throws
        // ClassCastException while the fragment attaches.
        mListener = (IDomainClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_report_forms_jyt, null, false);
        findView(inflate);
        return inflate;
    }

    private void findView(View inflate) {
        llGridPopwer = (LinearLayout) inflate.findViewById(R.id.ll_grid_power);
        llGridPopwer.setOnClickListener(this);

        llProductPowerRatio = (LinearLayout) inflate.findViewById(R.id.ll_product_power_ratio);
        llProductPowerRatio.setOnClickListener(this);

        llRestrictedLayout = (LinearLayout) inflate.findViewById(R.id.ll_restricted_report);
        llRestrictedLayout.setOnClickListener(this);

        // Each entry is hidden when getIP returns null for its right, so a user holding none of
        // the three rights sees an empty menu.
        if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_CHD_REPORT_COMPLETIONRATE) == null) {
            llProductPowerRatio.setVisibility(View.GONE);
        }

        if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_CHD_REPORT_LIMITPOWER) == null) {
            llRestrictedLayout.setVisibility(View.GONE);
        }

        if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_CHD_REPORT_GRIDPOWER) == null) {
            llGridPopwer.setVisibility(View.GONE);
        }

        // The title is set here on first creation because onHiddenChanged runs only when the
        // fragment is later hidden or shown again.
        if (mListener != null) {
            mListener.setHeadTitle(this.getResources().getString(R.string.report_forms_jyt));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible does the fragment set the shared header back to its own title,
        // and it hides the back arrow with INVISIBLE, which keeps the arrow's space in the layout.
        if (!hidden && mListener != null) {
            mListener.setHeadTitle(this.getResources().getString(R.string.report_forms_jyt));
            mListener.setBackVisiable(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Without a listener the extra is the empty string rather than null.
        intent.putExtra("domainId", mListener == null ? "" : mListener.getCurrentDomainId());
        switch (view.getId()) {
            case R.id.ll_product_power_ratio://发电计划完成率
                intent.setClass(mContext, PlanApprochActivity.class);
                break;
            case R.id.ll_grid_power:
                intent.setClass(mContext, ProductPowerActivity.class);
                break;
            case R.id.ll_restricted_report:
                intent.setClass(mContext, RestrictedActivity.class);
                break;
        }
        startActivity(intent);
    }
}
