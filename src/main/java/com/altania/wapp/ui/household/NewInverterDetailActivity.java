/*
 * Shows details for one inverter that comes in through the launching Intent: a grid of summary
 * values, a list that switches between per-string readings and phase A/B/C readings, and three
 * alarm counters. onCreate reads the Intent into fields, builds placeholder grid rows and sets up
 * both adapters. Each onResume sends an inverter-info request and an alarm-count request, and both
 * answer through mHandler. The handler fills views from whichever reply arrives and lowers the
 * progress dialog counter that onResume raised once per request. The two tab buttons share one
 * GradientDrawable, which swithControl moves to the selected button; tapping the alarm row opens
 * the alarm list for this inverter.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.NewStationInverterInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.GlobalConstants.SourceType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewInverterDetailActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SingleStationActivity";
    /**
     * Intent extra key for a serializable NewStationInverterInfo; initData casts and reads it
     * without a null check, so the extra must be present whenever an Intent is.
     */
    public static final String KEY_STATION_INVERTER_INFO = "stationInverterInfo";
    private TextView mTvTitle;
    private ImageView mIvBack;
    private GridView mInvertGrid;
    /**
     * Rows for the summary grid. InvertGridAdapter reads this field directly, so it is cleared and
     * refilled in place, and each refill needs a notifyDataSetChanged call.
     */
    private List<InfoEntity> mInvertDatas;
    private InvertGridAdapter mInvertGridAdapter;
    /**
     * 等待对话框管理器
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private RelativeLayout mRelativeLayoutTop;
    private RelativeLayout deviceAlarmLayout;
    private TextView importerAlarmNum;
    private TextView normalAlarmNum;
    private TextView noticeAlarmNum;
    private TextView mZInputEle;
    private TextView mJInputEle;
    private ListView mInvertList;
    /**
     * Per-string rows; stays null until the first inverter reply, so the list shows nothing before
     * then.
     */
    private List<InverterItem> mInvertItems;
    /**
     * The three phase rows, A, B and C, also built only from a reply.
     */
    private List<InverterItem> mXitems;
    private ItemAdapter mItemAdapter;
    /**
     * Background of the first tab button, shared by both buttons: swithControl hands it to
     * whichever one is selected and reshapes its corners.
     */
    private GradientDrawable mLeftDrawable;
    /**
     * True while the string tab is selected; fillDataToUi checks it to pick which list to show
     * after a reply.
     */
    private boolean showInput;
    private Context mContext;
    private String requestUrl;
    private long inverterId;
    private String esnCode;
    private GlobalConstants.SourceType mSourceType;
    private String stationId;
    /**
     * Strings of the inverter taken from the Intent; each entry's index selects a slot in the
     * reply's PV arrays.
     */
    private List<NewStationInverterInfo.ItemEntity> pvList = new ArrayList<>();
    /**
     * Parameters shared by both requests. It holds stationId from initData, and inverterId from
     * the first resume on, because that entry is added and never removed.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Created during field setup on the thread that builds the activity, so reply handling can
     * touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the two reply codes from onResume's requests are handled; any other message
            // still reaches the decrease below.
            switch (msg.what) {
                // inverter info response
                case 504:
                    if (msg.obj instanceof PlantInverterInfo) {
                        PlantInverterInfo info = (PlantInverterInfo)msg.obj;
                        // A reply with any other return code leaves the placeholder values shown.
                        if (info != null && info.getRetCode() == ServerRet.OK) {
                            fillDataToUi(info);
                        }
                    }
                    break;
                // alarm count response
                case 2:
                    if (msg.obj instanceof AlarmNumInfo) {
                        AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                        if (info.getRetCode() == ServerRet.OK) {
                            // Integer.MIN_VALUE marks a count the reply did not fill, and it is
                            // shown as 0.
                            importerAlarmNum.setText(String.valueOf(
                                info.getImportantWarningNum() == Integer.MIN_VALUE ? 0 : info
                                    .getImportantWarningNum()));
                            normalAlarmNum.setText(String.valueOf(
                                info.getCommonWarningNum() == Integer.MIN_VALUE ? 0 : info
                                    .getCommonWarningNum()));
                            noticeAlarmNum
                                .setText(String.valueOf((info.getTipsWarningNum() == Integer.MIN_VALUE
                                    ? 0
                                    : info.getTipsWarningNum())));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs once per message whatever its code or result, which balances one plus() from
            // onResume. For example, two requests sent raise the count by two, and the two replies
            // bring it back down.
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_activity_household_inverter_detail);

        // initView must run first because initData writes the title view and sets the back
        // button's listener.
        initView();
        initData();
        mInvertGrid = (GridView)findViewById(R.id.invert_info);

        mInvertGridAdapter = new InvertGridAdapter();
        mInvertGrid.setAdapter(mInvertGridAdapter);
        mInvertList = (ListView)findViewById(R.id.invert_detail);
        // mInvertItems is still null here, so the list starts empty until fillDataToUi supplies
        // rows.
        mItemAdapter = new ItemAdapter(mInvertItems);

        mInvertList.setAdapter(mItemAdapter);
        // mSourceType is known only after initData, so the pr restyling happens here.
        if (mSourceType == SourceType.pr) {
            changeColor();
        }
        // Runs again now that mSourceType is set, so the unselected button gets the colour for the
        // source type.
        swithControl(true);
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // umeng--界面打开
        Utils.umengOnResume(this);
        // 逆变器信息

        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.show();
        }
        // The reply comes back on mHandler with code 504.
        boolean isSuccess = PlantInfoProviderImpl.getInstance().requestInverterInfo(mHandler,
            requestUrl, inverterId, null, map);
        // plus() is called whether or not the request went out, and decrease() undoes it at once
        // when it did not, so the counter only counts requests that will get a reply.
        mCustomProgressDialogManager.plus();
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
        }
        // 报警数据
        map.put("inverterId", inverterId + "");
        // The reply comes back on mHandler with code 2.
        isSuccess = AlarmMgrImpl.getInstance().requestAlarmNum(mHandler, requestUrl, map);
        mCustomProgressDialogManager.plus();
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
        }

    }

    private void initView() {
        // InfoEntity uses mContext to resolve string ids.
        mContext = this;
        deviceAlarmLayout = (RelativeLayout)findViewById(R.id.rl_device_alarm);
        deviceAlarmLayout.setOnClickListener(this);
        importerAlarmNum = (TextView)findViewById(R.id.tv_importer_alarm_num);
        normalAlarmNum = (TextView)findViewById(R.id.tv_normal_alarm_num);
        noticeAlarmNum = (TextView)findViewById(R.id.tv_notice_alarm_num);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mIvBack = (ImageView)findViewById(R.id.iv_back);
        mRelativeLayoutTop = (RelativeLayout)findViewById(R.id.id_top);

        mZInputEle = (TextView)findViewById(R.id.btn_zinput);
        mJInputEle = (TextView)findViewById(R.id.btn_jinput);

        mZInputEle.setOnClickListener(this);
        mJInputEle.setOnClickListener(this);

        mInvertDatas = new ArrayList<InfoEntity>();
        // Taken from the layout background of btn_zinput; both buttons later share this one
        // instance.
        mLeftDrawable = (GradientDrawable)mZInputEle.getBackground();
        // mSourceType is still null at this point, so the unselected button gets the non-pr colour
        // until onCreate calls swithControl again.
        swithControl(true);
    }

    private void swithControl(boolean isInput) {
        showInput = isInput;
        // 5dp converted to pixels for the current screen, for example 10 px at density 2.0.
        int cornerRadius =
            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        if (isInput) {
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // this rounds only the left corners.
            float[] rids = {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
            mLeftDrawable.setCornerRadii(rids);
            mZInputEle.setBackground(mLeftDrawable);
            mZInputEle.setTextColor(Color.WHITE);
            // Clearing the other button's background makes the shared drawable appear to move
            // between the two.
            mJInputEle.setBackground(null);
            if (mSourceType == SourceType.pr) {
                mJInputEle.setTextColor(getResources().getColor(R.color.person_bg));
            } else {
                mJInputEle.setTextColor(Color.parseColor("#1e88e5"));
            }
        } else {
            // Rounds only the right corners, for the right-hand button.
            float[] rids = {0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
            mLeftDrawable.setCornerRadii(rids);
            mZInputEle.setBackground(null);
            if (mSourceType == SourceType.pr) {
                mZInputEle.setTextColor(getResources().getColor(R.color.person_bg));
            } else {
                mZInputEle.setTextColor(Color.parseColor("#1e88e5"));
            }
            mJInputEle.setBackground(mLeftDrawable);
            mJInputEle.setTextColor(Color.WHITE);
        }
    }

    private void initData() {
        String outPower, mpptPower, efficiency, powerFactor, elecFreq, esn;
        Intent intent = getIntent();
        if (intent != null) {
            // Cast and dereferenced directly, so the extra must be present.
            NewStationInverterInfo item =
                (NewStationInverterInfo)intent.getSerializableExtra(KEY_STATION_INVERTER_INFO);
            mTvTitle.setText(item.getInverterName());
            esnCode = item.getEsnCode();
            // The server address comes from a separate stationIp extra.
            requestUrl = intent.getStringExtra("stationIp");
            inverterId = item.getInverterId();
            stationId = item.getsId();
            // Clearing first leaves only stationId in the map before the requests add to it.
            map.clear();
            map.put("stationId", stationId);
            pvList = item.getPvList();
            mSourceType = (SourceType)intent.getSerializableExtra("sourceType");
        }
        mIvBack.setOnClickListener(this);
        // Every value except the ESN starts as the invalid-value placeholder until a reply
        // arrives.
        String info = getResources().getString(R.string.invalid_value);

        outPower = info;
        mpptPower = info;
        powerFactor = info;
        elecFreq = info;
        efficiency = info;
        esn = esnCode;

        InfoEntity d1 = new InfoEntity(R.string.out_power, outPower); // 有功功率
        InfoEntity d2 = new InfoEntity(R.string.mppt_power, mpptPower); // mppt功率
        InfoEntity d3 = new InfoEntity(R.string.power_factor, powerFactor); // 功率因数
        InfoEntity d4 = new InfoEntity(R.string.elec_freq, elecFreq); // 电网频率
        InfoEntity d5 = new InfoEntity(R.string.efficiency, efficiency); // 效率
        InfoEntity d6 = new InfoEntity(R.string.esn, esn); // ESN

        if (mInvertDatas == null) {
            mInvertDatas = new ArrayList<InfoEntity>();
        }
        // Rows are added in reverse of creation, so the grid shows ESN first and active power
        // last; fillDataToUi keeps the same order.
        mInvertDatas.clear();
        mInvertDatas.add(d6);
        mInvertDatas.add(d5);
        mInvertDatas.add(d4);
        mInvertDatas.add(d3);
        mInvertDatas.add(d2);
        mInvertDatas.add(d1);

    }

    private void changeColor() {

        // Draws a 1dp border in the pr colour around the switch container and fills the shared tab
        // drawable with the same colour.
        GradientDrawable bg = (GradientDrawable)findViewById(R.id.switch_container).getBackground();
        bg.setStroke((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            1,
            getResources().getDisplayMetrics()),
            getResources().getColor(R.color.person_bg));
        mLeftDrawable.setColor(getResources().getColor(R.color.person_bg));
        TextView mInvertIEle;
        TextView mInvertUEle;
        TextView mInvertPowerEle;
        // Looked up in the activity layout, apart from the same ids that ItemAdapter finds inside
        // each row view.
        mInvertIEle = (TextView)findViewById(R.id.invertI);
        mInvertUEle = (TextView)findViewById(R.id.invertU);
        mInvertPowerEle = (TextView)findViewById(R.id.invertPower);
        mInvertIEle.setTextColor(getResources().getColor(R.color.person_bg));
        mInvertUEle.setTextColor(getResources().getColor(R.color.person_bg));
        mInvertPowerEle.setTextColor(getResources().getColor(R.color.person_bg));
        mRelativeLayoutTop.setBackgroundResource(R.color.top_bg);
        findViewById(R.id.gap1).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.gap2).setBackgroundResource(R.color.person_bg);
    }

    private void fillDataToUi(PlantInverterInfo info) {
        String outPower, mpptPower, efficiency, powerFactor, elecFreq, esn;
        String info1 = getResources().getString(R.string.Hz);
        // The two power values go through Utils.handlePowerUnit6. The other values use the pattern
        // ###,##0.00, with the Hz string or % passed along for frequency and efficiency.
        outPower = Utils.handlePowerUnit6(info.getActivePower());
        mpptPower = Utils.handlePowerUnit6(info.getInputPower());
        powerFactor = NumberFormatPresident.numberFormat(info.getPowerFactor(), "###,##0.00");
        elecFreq =
            NumberFormatPresident.numberFormat(info.getGridFrequency(), "###,##0.00", info1);
        efficiency =
            NumberFormatPresident.numberFormat(info.getEfficiency(),
                "###,##0.00",
                "%");
        esn = esnCode;
        InfoEntity d1 = new InfoEntity(R.string.out_power, outPower); // 有功功率
        InfoEntity d2 = new InfoEntity(R.string.mppt_power, mpptPower); // mppt功率
        InfoEntity d3 = new InfoEntity(R.string.power_factor, powerFactor); // 功率因数
        InfoEntity d4 = new InfoEntity(R.string.elec_freq, elecFreq); // 电网频率
        InfoEntity d5 = new InfoEntity(R.string.efficiency, efficiency); // 效率
        InfoEntity d6 = new InfoEntity(R.string.esn, esn); // ESN

        if (mInvertDatas == null) {
            mInvertDatas = new ArrayList<InfoEntity>();
        }
        mInvertDatas.clear();
        mInvertDatas.add(d6);
        mInvertDatas.add(d5);
        mInvertDatas.add(d4);
        mInvertDatas.add(d3);
        mInvertDatas.add(d2);
        mInvertDatas.add(d1);
        mInvertGridAdapter.notifyDataSetChanged();

        if (mInvertItems == null) {
            mInvertItems = new ArrayList<InverterItem>();
        }
        mInvertItems.clear();

        // Only strings with an index below 15 are shown. The index counts from 1, so index 3 reads
        // element 2 of the current, voltage and power arrays.
        for (int j = 0; j < this.pvList.size(); j++){
            if (pvList.get(j).index < 15) {
                InverterItem item = new InverterItem();
                item.name = pvList.get(j).pvName;
                item.I = NumberFormatPresident.numberFormat(info.getPVxxI()[pvList.get(j).index - 1],
                    "###,##0.00");
                item.U = NumberFormatPresident.numberFormat(info.getPVxxU()[pvList.get(j).index - 1],
                    "###,##0.00");
                item.power = NumberFormatPresident.numberFormat(info.getPVxxP()[pvList.get(j).index - 1],
                    "###,##0.00");
                mInvertItems.add(item);
            }
        }

        // Passed to the adapter here, and again below, where showInput decides the list.
        mItemAdapter.setmDatas(mInvertItems);

        // Phase rows are rebuilt from every reply whatever tab is selected, so a later tab switch
        // needs no new request.
        InverterItem aXiang = new InverterItem();
        aXiang.name = getResources().getString(R.string.a_xiang);
        aXiang.I = NumberFormatPresident.numberFormat(info.getIa(), "###,##0.00");
        aXiang.U = NumberFormatPresident.numberFormat(info.getUa(), "###,##0.00");
        aXiang.power = NumberFormatPresident.numberFormat(info.getPa(), "###,##0.00");

        InverterItem bXiang = new InverterItem();
        bXiang.name = getResources().getString(R.string.b_xiang);
        bXiang.I = NumberFormatPresident.numberFormat(info.getIb(), "###,##0.00");
        bXiang.U = NumberFormatPresident.numberFormat(info.getUb(), "###,##0.00");
        bXiang.power = NumberFormatPresident.numberFormat(info.getPb(), "###,##0.00");

        InverterItem cXiang = new InverterItem();
        cXiang.name = getResources().getString(R.string.c_xiang);
        cXiang.I = NumberFormatPresident.numberFormat(info.getIc(), "###,##0.00");
        cXiang.U = NumberFormatPresident.numberFormat(info.getUc(), "###,##0.00");
        cXiang.power = NumberFormatPresident.numberFormat(info.getPc(), "###,##0.00");
        if (mXitems == null) {
            mXitems = new ArrayList<InverterItem>();
        }
        mXitems.clear();
        mXitems.add(aXiang);
        mXitems.add(bXiang);
        mXitems.add(cXiang);
        // The adapter keeps a reference to the list, not a copy, so later clear and refill calls
        // show up after the next notify.
        if (showInput) {
            mItemAdapter.setmDatas(mInvertItems);
        } else {
            mItemAdapter.setmDatas(mXitems);
        }

    }

    // inverter infos item
    private class InfoEntity {
        String name;
        String value;

        /**
         * Takes a label that is already resolved.
         */
        public InfoEntity(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Resolves the label from a string id through mContext, which initView must have set.
         */
        public InfoEntity(int nameId, String value) {
            this.name = mContext.getResources().getString(nameId);
            this.value = value;
        }
    }

    /**
     * One list row; I, U and power hold text that is already formatted, and name is a string name
     * or a phase label.
     */
    private class InverterItem {
        public String name;
        public String I;
        public String U;
        public String power;
    }

    /**
     * Shows whichever list it was last given; the two tab lists are swapped in through setmDatas.
     */
    private class ItemAdapter extends BaseAdapter {
        private List<InverterItem> mDatas;

        public ItemAdapter(List<InverterItem> datas) {
            super();
            this.mDatas = datas;
        }

        /**
         * Replaces the reference rather than copying it, then redraws at once.
         */
        public void setmDatas(List<InverterItem> mDatas) {
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null-safe because the tab lists stay null until the first reply.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; rows have no stable identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Inflates only when the ListView offers no recycled row; a recycled row gets all four
            // texts overwritten below, so no stale values remain.
            if (view == null) {
                view = LayoutInflater.from(NewInverterDetailActivity.this).inflate(R.layout.hh_invert_item,
                    parent, false);
            }
            TextView name;
            TextView I;
            TextView U;
            TextView power;

            name = (TextView)view.findViewById(R.id.name);
            U = (TextView)view.findViewById(R.id.invertU);
            I = (TextView)view.findViewById(R.id.invertI);
            power = (TextView)view.findViewById(R.id.invertPower);

            name.setText(mDatas.get(position).name);
            U.setText(mDatas.get(position).U);
            I.setText(mDatas.get(position).I);
            power.setText(mDatas.get(position).power);
            return view;
        }
    }

    /**
     * Reads the activity's mInvertDatas directly instead of holding its own list.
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(NewInverterDetailActivity.this).inflate(R.layout.hh_invert_info,
                    parent, false);
            }
            TextView textViewName = (TextView) view.findViewById(R.id.info_name);
            TextView textViewValue = (TextView) view.findViewById(R.id.info_value);
            textViewName.setText(mInvertDatas.get(position).name);
            textViewValue.setText(mInvertDatas.get(position).value);
            // Only the pr case sets a background. mSourceType is set once, in initData, so
            // recycled views within one activity need the same background.
            if (mSourceType == SourceType.pr) {
                view.setBackgroundResource(R.color.person_bg);
            }
            return view;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with Utils.umengOnResume in onResume.
        Utils.umengOnPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_zinput:
                // Each tab case updates the button styling first, then hands the adapter that
                // tab's list; before the first reply that list is null and shows empty.
                swithControl(true);
                mItemAdapter.setmDatas(mInvertItems);
                break;
            case R.id.btn_jinput:
                swithControl(false);
                mItemAdapter.setmDatas(mXitems);
                break;
            case R.id.rl_device_alarm:
                // Resets a shared LocalData flag before the alarm list opens.
                LocalData.getInstance().setIs630Node(false);
                // Passes the same station, server address and inverter id used for the alarm count
                // request; sourceType falls back to ts when none came in.
                Intent it = new Intent(NewInverterDetailActivity.this, AlarmmgrListActivity.class);
                it.putExtra("ISFROMHOUSHOLD", true);
                it.putExtra("stationId", stationId);
                it.putExtra("stationIp", requestUrl);
                it.putExtra("inverterId", inverterId);
                it.putExtra("warningFlag", 200);
                it.putExtra("sourceType", mSourceType == null ? SourceType.ts : mSourceType);
                startActivity(it);
                break;
            default:
                break;
        }
    }

}
