/*
 * Shows one inverter's details, passed in through the launching Intent, as a grid of summary
 * readings and a list that toggles between six PV string rows and three phase rows. onCreate runs
 * initView to bind the header and toggle views, then initData, which reads the intent extras and
 * calls fillDataToUi to build the formatted string lists. Only after that are the two adapters
 * attached. The two toggle buttons share one mutated GradientDrawable that swithControl moves
 * between them, and onClick pairs each restyle with swapping the list adapter's data. When the
 * source type extra equals SourceType.pr, changeColor and the per-row checks switch the screen to
 * the person_bg palette.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.household.StationInverterInfo;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆变器 详情界面
 */
public class InverterDetailActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SingleStationActivity";
    /**
     * Intent extra key under which the caller must supply a serializable StationInverterInfo.
     * initData reads it and dereferences it at once for the title, so launching without it fails
     * in onCreate.
     */
    public static final String KEY_STATION_INVERTER_INFO = "stationInverterInfo";

    /**
     * The two halves of the list toggle: mZInputEle selects the PV string rows and mJInputEle the
     * phase rows. swithControl styles whichever one is active.
     */
    private TextView mZInputEle;
    private TextView mJInputEle;

    private Context mContext;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRelativeLayoutTop;

    /**
     * Set once in initData from the intent and not refreshed afterwards, so the screen shows what
     * the caller passed.
     */
    private StationInverterInfo mStationInverterInfo;

    /**
     * The six PV rows (PV1 to PV6), shown while the left toggle is active; the ItemAdapter also
     * starts with this list.
     */
    private List<InverterItem> mInvertItems;
    /**
     * The three phase rows, shown while the right toggle is active; built alongside mInvertItems
     * in fillDataToUi.
     */
    private List<InverterItem> mXitems;
    private GridView mInvertGrid;
    private ListView mInvertList;
    /**
     * Grid entries read directly by InvertGridAdapter, so they must be filled before that adapter
     * is attached.
     */
    private List<InfoEntity> mInvertDatas;
    private ItemAdapter mItemAdapter;
    /**
     * A mutated copy of mZInputEle's background, so reshaping and recoloring it does not touch
     * other views built from the same drawable resource. It is the single highlight that
     * swithControl hands from one button to the other.
     */
    private GradientDrawable mLeftDrawable;
    /**
     * Null when the launching intent has no "sourceType" extra. Every check compares it with
     * SourceType.pr, so null falls back to the default blue styling.
     */
    private GlobalConstants.SourceType mSourceType;
    int pvInvalidVisibility = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_household_inverter_detail);
        // initView must run before initData. initData writes the title and registers the back
        // listener on views that initView looks up, and InfoEntity's resource-id constructor uses
        // mContext, which initView assigns.
        initView();
        initData();
        mInvertGrid = (GridView) findViewById(R.id.invert_info);
        // The grid adapter reads mInvertDatas, which initData has just filled.
        mInvertGrid.setAdapter(new InvertGridAdapter());
        mInvertList = (ListView) findViewById(R.id.invert_detail);
        // The list starts on the PV rows, matching the left toggle selected below.
        mItemAdapter = new ItemAdapter(mInvertItems);
        mInvertList.setAdapter(mItemAdapter);
        // changeColor recolors mLeftDrawable, the header labels and the top bar, and is applied
        // only for the pr source type.
        if (mSourceType == GlobalConstants.SourceType.pr) {
            changeColor();
        }
        // This second call is needed. The call in initView ran before mSourceType was read, so the
        // inactive button got the non-pr blue. mSourceType is known now, so the inactive text
        // takes the pr color where it applies.
        swithControl(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume to a Utils hook; onPause calls the matching pause hook.
        Utils.umengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // mContext is what InfoEntity uses to resolve string ids, so it is set before any entity
        // is built.
        mContext = this;
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRelativeLayoutTop = (RelativeLayout) findViewById(R.id.id_top);

        mZInputEle = (TextView) findViewById(R.id.btn_zinput);
        mJInputEle = (TextView) findViewById(R.id.btn_jinput);

        mZInputEle.setOnClickListener(this);
        mJInputEle.setOnClickListener(this);
        // This must come after the button lookups and before swithControl, which reshapes and
        // reassigns this drawable. The cast requires the button background to be a
        // GradientDrawable.
        mLeftDrawable = (GradientDrawable) mZInputEle.getBackground().mutate();
        // Selects the left button at first. mSourceType is still null here, so the inactive text
        // gets the non-pr color until onCreate calls this again.
        swithControl(true);

    }

    /**
     * Gives the active button mLeftDrawable and white text, and clears the inactive button's
     * background and sets its text to the palette color. It only restyles; onClick swaps the list
     * data separately.
     */
    private void swithControl(boolean isZMode) {
        // 5dp converted to pixels and truncated: density 2.0 gives 10, and density 1.5 gives 7.5,
        // cut to 7.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        if (isZMode) {
            // setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so this rounds only the left corners to fit the left button.
            mLeftDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            mZInputEle.setBackground(mLeftDrawable);
            mZInputEle.setTextColor(Color.WHITE);
            // Only one button holds the shared highlight at a time; the other is left with no
            // background.
            mJInputEle.setBackground(null);
            if (mSourceType == GlobalConstants.SourceType.pr) {
                // pr screens use person_bg for the inactive text, and other screens a fixed blue.
                mJInputEle.setTextColor(getResources().getColor(R.color.person_bg));
            } else {
                mJInputEle.setTextColor(Color.parseColor("#1e88e5"));
            }
        } else {
            // The mirror of the left case: only the top-right and bottom-right corners are
            // rounded, to fit the right button.
            mLeftDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            mZInputEle.setBackground(null);
            if (mSourceType == GlobalConstants.SourceType.pr) {
                mZInputEle.setTextColor(getResources().getColor(R.color.person_bg));
            } else {
                mZInputEle.setTextColor(Color.parseColor("#1e88e5"));
            }
            mJInputEle.setBackground(mLeftDrawable);
            mJInputEle.setTextColor(Color.WHITE);
        }
    }

    /**
     * 初始化需要的一些数据
     */
    private void initData() {
        Resources resources = getResources();
        String uUnit = resources.getString(R.string.V);
        String iUnit = resources.getString(R.string.A);
        String freqUnit = resources.getString(R.string.Hz);
        // The caller must supply this extra, because the next line dereferences it.
        mStationInverterInfo = (StationInverterInfo) getIntent()
                .getSerializableExtra(KEY_STATION_INVERTER_INFO);
        mTvTitle.setText(mStationInverterInfo.getInverterId());
        // Read before fillDataToUi and the adapters; the adapters check it when binding rows.
        mSourceType = (GlobalConstants.SourceType) getIntent().getSerializableExtra("sourceType");
        mIvBack.setOnClickListener(this);
        fillDataToUi(mStationInverterInfo);
    }

    /**
     * Switches the toggle outline and fill, the three column labels, the top bar and the two gap
     * views to the pr palette. It relies on initView having set mLeftDrawable and
     * mRelativeLayoutTop, and onCreate reapplies swithControl right after it.
     */
    private void changeColor() {
        View container = findViewById(R.id.switch_container);
        // Outline width of 1dp in pixels. The container background is mutated first, so the new
        // stroke stays on this view only.
        int borderSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        ((GradientDrawable) container.getBackground().mutate()).setStroke(borderSize, getResources().getColor(R.color.person_bg));
        // Sets the fill of the shared highlight, so whichever button swithControl gives it to
        // shows person_bg.
        mLeftDrawable.setColor(getResources().getColor(R.color.person_bg));
        TextView mTvUi = (TextView) findViewById(R.id.invertI);
        TextView mTvUu = (TextView) findViewById(R.id.invertU);
        TextView mTvUPower = (TextView) findViewById(R.id.invertPower);

        mTvUi.setTextColor(getResources().getColor(R.color.person_bg));
        mTvUu.setTextColor(getResources().getColor(R.color.person_bg));
        mTvUPower.setTextColor(getResources().getColor(R.color.person_bg));

        mRelativeLayoutTop.setBackgroundResource(R.color.top_bg);
        findViewById(R.id.gap1).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.gap2).setBackgroundResource(R.color.person_bg);
    }

    /**
     * 将数据填充到UI界面上
     *
     * @param stationInverterInfo 需要的数据结构
     */
    private void fillDataToUi(StationInverterInfo stationInverterInfo) {

        //处理数据
        Resources resources = getResources();
        // preUnit holds the volt string, etaUnit the ampere string and vUnit the hertz string.
        // They are passed as unit arguments below.
        String preUnit = resources.getString(R.string.V);
        String etaUnit = resources.getString(R.string.A);
        String vUnit = resources.getString(R.string.Hz);

        // In DecimalFormat notation, "###,##0.00" asks for thousands grouping and two decimals, so
        // 12345.6 would read 12,345.60. kWh is passed as the unit argument.
        InfoEntity today = new InfoEntity(R.string.today_powerful,
                NumberFormatPresident.format(stationInverterInfo.getDailyPower(), "###,##0.00", "kWh"));

        InfoEntity total = new InfoEntity(R.string.total_powerful,
                NumberFormatPresident.format(stationInverterInfo.getCumulativePower(), "###,##0.00", "kWh"));

        // Output and MPPT power go through Utils.handlePowerUnit6 instead of a fixed pattern, so
        // their unit text comes from that helper.
        InfoEntity outPower = new InfoEntity(R.string.out_power,
                Utils.handlePowerUnit6(stationInverterInfo.getOutPower()));

        InfoEntity mpptPower = new InfoEntity(R.string.mppt_power,
                Utils.handlePowerUnit6(stationInverterInfo.getMpptPower()));

        InfoEntity iPv1 = new InfoEntity(R.string.pv1_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv1I(), "###,##0.00", etaUnit));

        InfoEntity uPv1 = new InfoEntity(R.string.pv1_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv1U(), "###,##0.00", preUnit));

        InfoEntity iPv2 = new InfoEntity(R.string.pv2_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv2I(), "###,##0.00", etaUnit));

        InfoEntity uPv2 = new InfoEntity(R.string.pv2_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv2U(), "###,##0.00", preUnit));

        InfoEntity iPv3 = new InfoEntity(R.string.pv3_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv3I(), "###,##0.00", etaUnit));

        InfoEntity uPv3 = new InfoEntity(R.string.pv3_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv3U(), "###,##0.00", preUnit));

        InfoEntity iPv4 = new InfoEntity(R.string.pv4_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv4I(), "###,##0.00", etaUnit));

        InfoEntity uPv4 = new InfoEntity(R.string.pv4_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv4U(), "###,##0.00", preUnit));

        InfoEntity iPv5 = new InfoEntity(R.string.pv5_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv5I(), "###,##0.00", etaUnit));

        InfoEntity uPv5 = new InfoEntity(R.string.pv5_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv5U(), "###,##0.00", preUnit));


        InfoEntity iPv6 = new InfoEntity(R.string.pv6_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv6I(), "###,##0.00", etaUnit));

        InfoEntity uPv6 = new InfoEntity(R.string.pv6_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPv6U(), "###,##0.00", preUnit));

        //a相
        InfoEntity iA = new InfoEntity(R.string.a_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getaI(), "###,##0.00", etaUnit));

        InfoEntity uA = new InfoEntity(R.string.a_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getaU(), "###,##0.00", preUnit));

        //b相
        InfoEntity iB = new InfoEntity(R.string.b_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getbI(), "###,##0.00", etaUnit));

        InfoEntity uB = new InfoEntity(R.string.b_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getbU(), "###,##0.00", preUnit));

        //c相
        InfoEntity iC = new InfoEntity(R.string.c_i,
                NumberFormatPresident.numberFormat(stationInverterInfo.getcI(), "###,##0.00", etaUnit));

        InfoEntity uC = new InfoEntity(R.string.c_u,
                NumberFormatPresident.numberFormat(stationInverterInfo.getcU(), "###,##0.00", preUnit));

        // Power factor is formatted without a unit argument.
        InfoEntity powerFactor = new InfoEntity(R.string.power_factor,
                NumberFormatPresident.numberFormat(stationInverterInfo.getPowerFactor(), "###,##0.00"));
        InfoEntity elecFreq = new InfoEntity(R.string.elec_freq,
                NumberFormatPresident.numberFormat(stationInverterInfo.getElecFreq(), "###,##0.00", vUnit));
        InfoEntity efficiency = new InfoEntity(R.string.efficiency,
                NumberFormatPresident.numberFormat(stationInverterInfo.getEfficiency(), "###,##0.00", "%"));

        // handlePowerUnit5 returns an array; its first two elements are joined with no separator
        // to form the capacity text.
        String[] values = Utils.handlePowerUnit5(stationInverterInfo.getPvTotalCapacity());
        InfoEntity plantCapacity = new InfoEntity(R.string.plant_capacity, values[0] + values[1]);
        InfoEntity esn = new InfoEntity(R.string.esn, stationInverterInfo.getEsnCode());
        // The lists are created lazily and cleared rather than replaced. A repeated call therefore
        // refills the same instances the adapters already reference, instead of appending
        // duplicates.
        if (mInvertDatas == null) {
            mInvertDatas = new ArrayList<>();
        }
        mInvertDatas.clear();
        // The grid order is fixed here: ESN, efficiency, frequency, power factor, MPPT power,
        // output power.
        mInvertDatas.add(esn);
        mInvertDatas.add(efficiency);
        mInvertDatas.add(elecFreq);
        mInvertDatas.add(powerFactor);
        mInvertDatas.add(mpptPower);
        mInvertDatas.add(outPower);
        if (mInvertItems == null) {
            mInvertItems = new ArrayList<>();
        }
        mInvertItems.clear();

        InverterItem invertItem1 = new InverterItem();
        invertItem1.name = "PV1";
        // Row values are formatted without unit suffixes, unlike the grid entries.
        invertItem1.I = NumberFormatPresident.numberFormat(stationInverterInfo.getPv1I(), "###,##0.00");
        invertItem1.U = NumberFormatPresident.numberFormat(stationInverterInfo.getPv1U(), "###,##0.00");
        // The power cell uses the two-value numberFormat overload, given this string's voltage and
        // then its current.
        invertItem1.power = NumberFormatPresident.numberFormat(stationInverterInfo.getPv1U(), stationInverterInfo.getPv1I(), "###,##0.00");
        InverterItem invertItem2 = new InverterItem();
        invertItem2.name = "PV2";
        invertItem2.I = NumberFormatPresident.numberFormat(stationInverterInfo.getPv2I(), "###,##0.00");
        invertItem2.U = NumberFormatPresident.numberFormat(stationInverterInfo.getPv2U(), "###,##0.00");
        invertItem2.power = NumberFormatPresident.numberFormat(stationInverterInfo.getPv2U(), stationInverterInfo.getPv2I(), "###,##0.00");
        InverterItem invertItem3 = new InverterItem();
        invertItem3.name = "PV3";
        invertItem3.I = NumberFormatPresident.numberFormat(stationInverterInfo.getPv3I(), "###,##0.00");
        invertItem3.U = NumberFormatPresident.numberFormat(stationInverterInfo.getPv3U(), "###,##0.00");
        invertItem3.power = NumberFormatPresident.numberFormat(stationInverterInfo.getPv3U(), stationInverterInfo.getPv3I(), "###,##0.00");
        InverterItem invertItem4 = new InverterItem();
        invertItem4.name = "PV4";
        invertItem4.I = NumberFormatPresident.numberFormat(stationInverterInfo.getPv4I(), "###,##0.00");
        invertItem4.U = NumberFormatPresident.numberFormat(stationInverterInfo.getPv4U(), "###,##0.00");
        invertItem4.power = NumberFormatPresident.numberFormat(stationInverterInfo.getPv4U(), stationInverterInfo.getPv4I(), "###,##0.00");
        InverterItem invertItem5 = new InverterItem();
        invertItem5.name = "PV5";
        invertItem5.I = NumberFormatPresident.numberFormat(stationInverterInfo.getPv5I(), "###,##0.00");
        invertItem5.U = NumberFormatPresident.numberFormat(stationInverterInfo.getPv5U(), "###,##0.00");
        invertItem5.power = NumberFormatPresident.numberFormat(stationInverterInfo.getPv5U(), stationInverterInfo.getPv5I(), "###,##0.00");
        InverterItem invertItem6 = new InverterItem();
        invertItem6.name = "PV6";
        invertItem6.I = NumberFormatPresident.numberFormat(stationInverterInfo.getPv6I(), "###,##0.00");
        invertItem6.U = NumberFormatPresident.numberFormat(stationInverterInfo.getPv6U(), "###,##0.00");
        invertItem6.power = NumberFormatPresident.numberFormat(stationInverterInfo.getPv6U(), stationInverterInfo.getPv6I(), "###,##0.00");
        mInvertItems.add(invertItem1);
        mInvertItems.add(invertItem2);
        mInvertItems.add(invertItem3);
        mInvertItems.add(invertItem4);
        mInvertItems.add(invertItem5);
        mInvertItems.add(invertItem6);

        // Phase rows take their names from the a_xiang, b_xiang and c_xiang strings. Their power
        // uses the two-value overload with current first, then voltage.
        final InverterItem invertXItem1 = new InverterItem();
        invertXItem1.name = getResources().getString(R.string.a_xiang);
        invertXItem1.I = NumberFormatPresident.numberFormat(stationInverterInfo.getaI(), "###,##0.00");
        invertXItem1.U = NumberFormatPresident.numberFormat(stationInverterInfo.getaU(), "###,##0.00");
        invertXItem1.power = NumberFormatPresident.numberFormat(stationInverterInfo.getaI(), stationInverterInfo.getaU(), "###,##0.00");
        final InverterItem invertXItem2 = new InverterItem();
        invertXItem2.name = getResources().getString(R.string.b_xiang);
        invertXItem2.I = NumberFormatPresident.numberFormat(stationInverterInfo.getbI(), "###,##0.00");
        invertXItem2.U = NumberFormatPresident.numberFormat(stationInverterInfo.getbU(), "###,##0.00");
        invertXItem2.power = NumberFormatPresident.numberFormat(stationInverterInfo.getbI(), stationInverterInfo.getbU(), "###,##0.00");
        final InverterItem invertXItem3 = new InverterItem();
        invertXItem3.name = getResources().getString(R.string.c_xiang);
        invertXItem3.I = NumberFormatPresident.numberFormat(stationInverterInfo.getcI(), "###,##0.00");
        invertXItem3.U = NumberFormatPresident.numberFormat(stationInverterInfo.getcU(), "###,##0.00");
        invertXItem3.power = NumberFormatPresident.numberFormat(stationInverterInfo.getcI(), stationInverterInfo.getcU(), "###,##0.00");

        // The same create-once-then-clear rule as the other two lists.
        if (mXitems == null) {
            mXitems = new ArrayList<>();
        }
        mXitems.clear();
        mXitems.add(invertXItem1);
        mXitems.add(invertXItem2);
        mXitems.add(invertXItem3);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Each toggle button restyles itself through swithControl and then
        // points the list adapter at its matching list.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_zinput:
                swithControl(true);
                // setmDatas swaps the list and notifies, so the ListView rebinds with the six PV
                // rows.
                mItemAdapter.setmDatas(mInvertItems);
                break;
            case R.id.btn_jinput:
                swithControl(false);
                // Switches the list to the three phase rows.
                mItemAdapter.setmDatas(mXitems);
                break;
            default:
                break;
        }

    }

    /**
     * Binds mInvertDatas into the grid. It reads the outer field on every call rather than holding
     * its own reference, so the field must be non-null whenever the grid asks for its count.
     */
    private class InvertGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mInvertDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mInvertDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates hh_invert_info only when no recycled view is offered; the name and value
            // are rebound every time.
            if (convertView == null) {
                convertView = LayoutInflater.from(InverterDetailActivity.this).inflate(R.layout.hh_invert_info, parent, false);
            }
            TextView mInfoName = (TextView) convertView.findViewById(R.id.info_name);
            TextView mInfoValue = (TextView) convertView.findViewById(R.id.info_value);
            mInfoName.setText(mInvertDatas.get(position).name);
            mInfoValue.setText(mInvertDatas.get(position).value);
            // The background is set only for pr and never reset. All cells on one screen share the
            // same mSourceType, so a recycled cell never needs the other color.
            if (mSourceType == GlobalConstants.SourceType.pr) {
                convertView.setBackgroundResource(R.color.person_bg);
            }
            return convertView;
        }
    }

    /**
     * List adapter for the PV or phase rows. It holds the list it was last given by reference and
     * builds no copy.
     */
    private class ItemAdapter extends BaseAdapter {

        private List<InverterItem> mDatas;

        public ItemAdapter(List<InverterItem> mDatas) {
            this.mDatas = mDatas;
        }

        /**
         * Without the notify, the ListView would keep showing the previous rows.
         */
        public void setmDatas(List<InverterItem> mDatas) {
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows. getItem and getView assume a non-null list, which
            // holds whenever this count is positive.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered; the four text views are looked up again
            // on each bind.
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(InverterDetailActivity.this).inflate(R.layout.hh_invert_item, parent, false);
            } else {
                view = convertView;
            }
            TextView mName = (TextView) view.findViewById(R.id.name);
            TextView mInvertU = (TextView) view.findViewById(R.id.invertU);
            TextView mInvertI = (TextView) view.findViewById(R.id.invertI);
            TextView mInvertPower = (TextView) view.findViewById(R.id.invertPower);
            mName.setText(mDatas.get(position).name);
            mInvertU.setText(mDatas.get(position).U);
            mInvertI.setText(mDatas.get(position).I);
            mInvertPower.setText(mDatas.get(position).power);
            return view;
        }

    }

    /**
     * A name and value pair for one grid cell; the name is stored as resolved text.
     */
    private class InfoEntity {
        String value;
        String name;

        public InfoEntity(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Resolves the label through mContext, so entities built with this constructor need
         * initView to have run first.
         */
        public InfoEntity(int nameResourceId, String value) {
            this.name = mContext.getResources().getString(nameResourceId);
            this.value = value;
        }
    }

    /**
     * One list row of preformatted strings: label, voltage, current and power.
     */
    private class InverterItem {
        public String name;
        public String U;
        public String I;
        public String power;
    }

    /**
     * An adapter for InfoEntity lists that colors a marker by row position. It caches each row's
     * three child views through a ViewHolder tag.
     */
    private class InfoAdapter extends BaseAdapter {
        private Context context;
        private List<InfoEntity> infoEntities;

        public InfoAdapter(Context context, List<InfoEntity> infoEntities) {
            this.context = context;
            this.infoEntities = infoEntities;
        }

        @Override
        public int getCount() {
            return infoEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return infoEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // Fetched before binding, so position must lie inside infoEntities.
            InfoEntity infoEntity = infoEntities.get(position);
            // New rows are inflated with a null parent and get their ViewHolder stored as the tag.
            // Recycled rows read that holder back, so every row passed in here must carry one.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.household_inverter_detail_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.ivColor = (ImageView) view.findViewById(R.id.iv_color);
                viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tvValue = (TextView) view.findViewById(R.id.tv_value);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // This initial value covers any remainder the switch does not match, since the switch
            // has no default branch.
            int bgRes = R.color.personal_list_left1;
            // The marker color cycles every three rows; position 4, for example, gives 4 % 3 = 1
            // and uses personal_list_left2.
            switch (position % 3) {
                case 0:
                    bgRes = R.color.personal_list_left1;
                    break;
                case 1:
                    bgRes = R.color.personal_list_left2;
                    break;
                case 2:
                    bgRes = R.color.personal_list_left3;
                    break;
            }
            viewHolder.ivColor.setBackgroundResource(bgRes);
            viewHolder.tvName.setText(infoEntity.name);
            viewHolder.tvValue.setText(infoEntity.value);
            return view;
        }

        /**
         * Holds the three child views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView ivColor;
            TextView tvName;
            TextView tvValue;
        }
    }
}
