/*
 * Shows a server-supplied permission tree as an expandable, checkable list and hands the checked
 * leaf nodes of the requested type back to the caller. onCreate reads the intent extras and sends
 * the tree request. mHandler then stores the returned root and flat node list, pre-checks any IDs
 * passed in and attaches the adapter. The adapter keeps no list of its own: its row count and each
 * row are worked out from the tree on every call, by walking only expanded nodes depth-first with
 * the static pointer counter. Clicks change the tree beans directly and redraw all rows, and
 * confirm joins the checked leaves into comma-separated name and ID strings.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.PemissionTreeBean;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchTreeActivity extends CommonBaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvCancle, tvConfirm;
    private GroupKpiProvider mGroupKpiProvider;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private RecyclerView mRecyclerView;
    /**
     * Set only when a successful response with a non-null root arrives; every row lookup and the
     * row count walk down from it.
     */
    private PemissionTreeBean root;
    private SimpleItemAdapter mSimpleItemAdapter;
    /**
     * Flat node list from the same response; setDataCheck searches it by ID, and it is passed
     * whole to the province search screen.
     */
    public List<PemissionTreeBean> allNodes;
    //接口调用类型 1电站 3省公司
    private String mTreeLeave = "3";
    private TextView mSearchView;
    public static final int RESULT_SEARCH_TREE_CODE = 3;
    /**
     * Assigned at the end of onCreate, so it refers to the most recently created instance.
     */
    public static SearchTreeActivity instance;
    public static final String KEY_CHECKDE_NAME = "checked_name";
    public static final String KEY_CHECKED_ID = "checked_id";
    public static final String KEY_TREE_LEAVE = "treeLeave";
    /**
     * Comma-joined result strings filled by getCheckedStation; names and IDs are appended in the
     * same order, so the nth name matches the nth ID.
     */
    private String checkedName = "";
    private String checkedId = "";
    /**
     * Static depth-first row index used by position2Station; it must be reset to 0 before every
     * lookup, which onBindViewHolder does.
     */
    private static int pointer;
    //选中省份的ID
    private List<String> mCheckProvinceIdArray = new ArrayList<>();

    //省公司查询接口 ： 根据key值查询省公司树集合
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    //联动-[无数据]显示
    private LinearLayout llTableEmpty;

    /**
     * findView must run before requestData, because requestData uses the provider, dialog manager
     * and empty view that findView sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tree);

        findView();

        requestData();

        instance = this;
    }

    private void findView() {
        llTableEmpty = (LinearLayout) findViewById(R.id.ll_table_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_search_tree);
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        mSearchView = (TextView) findViewById(R.id.search);
        // The extra replaces the default tree level, and it is also the node type that
        // getCheckedStation keeps on confirm.
        mTreeLeave = getIntent().getStringExtra(KEY_TREE_LEAVE);
        if ("3".equals(mTreeLeave)) {
            mSearchView.setHint("搜索省公司");
        } else if ("1".equals(mTreeLeave)) {
            mSearchView.setHint("搜索电站");
        }
        // The extra is a comma-separated ID list, e.g. "a,b" becomes [a, b]; Arrays.asList gives a
        // fixed-size list.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("checkProvinceId"))) {
            mCheckProvinceIdArray = Arrays.asList(getIntent().getStringExtra("checkProvinceId").split(","));
        }

        // Tapping the empty placeholder sends the tree request again.
        llTableEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        mSearchView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping focus and making the view non-focusable means a tap only triggers the click
        // handler that opens a search screen, and no text is entered here.
        if (mSearchView != null) {
            mSearchView.clearFocus();
            mSearchView.setFocusable(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The reply comes back asynchronously on mHandler, which closes the progress dialog shown
     * here.
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("needFilterUserResource", "false");
        params.put("treeLeave", mTreeLeave);
        //是否获取视图域开始找的设备树
        params.put("isStarWithUsersZone", "true");
        mCustomProgressDialogManager.show();
        boolean requestRet = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PEMISSION_TREE, mHandler, url, params);
        // The network check runs after the request is sent; it only shows the placeholder and does
        // not cancel anything.
        if (!com.altania.wapp.ui.common.Utils.isNetworkAvailable(this)) {
            llTableEmpty.setVisibility(View.VISIBLE);
        }
        // If the provider could not send, no reply will arrive, so the dialog count is lowered
        // here instead of in the handler.
        if (!requestRet) {
            llTableEmpty.setVisibility(View.VISIBLE);
            mCustomProgressDialogManager.decrease();
        }
    }

    private Handler mHandler = new Handler() {
        // Runs on the main thread; the decrease at the end runs for every message, whatever its
        // what code, balancing the show in requestData.
        @Override
        public void handleMessage(Message msg) {
            // 2642：权限树请求返回
            if (msg.what == 2642) {
                if (msg.obj instanceof PemissionTreeBean) {
                    PemissionTreeBean pemissionTreeBean = (PemissionTreeBean) msg.obj;
                    if (ServerRet.OK == pemissionTreeBean.getRetCode()) {
                        if (pemissionTreeBean.root != null) {
                            root = pemissionTreeBean.root;
                            // Number of rows visible with the current expansion state.
                            if (getSize(root) < 1) {
                                llTableEmpty.setVisibility(View.VISIBLE);
                            } else {
                                llTableEmpty.setVisibility(View.GONE);
                            }
                            // Must be stored before setDataCheck, which looks up the pre-checked
                            // IDs in this list.
                            allNodes = pemissionTreeBean.getAllNodeList();
                            setDataCheck();
                            // The adapter is created only once; it reads root from the activity
                            // field, so no data is handed to it.
                            if (mSimpleItemAdapter == null) {
                                mSimpleItemAdapter = new SimpleItemAdapter();
                                mRecyclerView.setAdapter(mSimpleItemAdapter);
                            }

                        }
                    } else {
                        llTableEmpty.setVisibility(View.VISIBLE);
                    }
                }

            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 统计展开后可见的节点数
     */
    private static int getSize(PemissionTreeBean pemissionTreeBean) {
        // Counts the node itself, plus all visible descendants only when it is expanded and has
        // children. For example, an expanded root with two collapsed children gives 1 + 1 + 1 = 3
        // rows, with the root as row 0.
        int size = 1;
        if (pemissionTreeBean.getChildNodeList() == null || !pemissionTreeBean.isExpanded()) {
            return size;
        }
        for (PemissionTreeBean child : pemissionTreeBean.getChildNodeList()) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * 获取 checked 的电站集合
     */
    private void getCheckedStation() {
        // Collects every checked node in the whole tree, then keeps only childless ones whose node
        // type equals mTreeLeave.
        if (root == null) {
            return;
        }
        ArrayList<PemissionTreeBean> checkedList = new ArrayList<>();
        checkedList = collectCheckedStations(root, checkedList);
        // For example, checked leaves A (ID 1) and B (ID 2) give "A,B" and "1,2". The empty-name
        // test decides whether a leading comma is needed.
        for (int i = 0; i < checkedList.size(); i++) {
            PemissionTreeBean pemissionTreeBean = checkedList.get(i);
            //电站的话 没有子项目
            if (pemissionTreeBean.getChildNodeList() != null && pemissionTreeBean.getChildNodeList().size() != 0) {

            } else {
                // Leaves of any other node type are left out of the result.
                if (!pemissionTreeBean.getNodeType().equals(mTreeLeave)) {
                    continue;
                }
                if (pemissionTreeBean.isChecked()) {
                    if ("".equals(checkedName)) {
                        checkedName += pemissionTreeBean.getNodeName();
                        checkedId += pemissionTreeBean.getNodeID();
                    } else {
                        checkedName += ("," + pemissionTreeBean.getNodeName());
                        checkedId += ("," + pemissionTreeBean.getNodeID());
                    }
                }
            }
        }
    }


    /**
     * 用于收集已选中的电站
     *
     * @param root     ：需遍历的源集合
     * @param destList ：收集处
     */
    private static ArrayList<PemissionTreeBean> collectCheckedStations(PemissionTreeBean root, ArrayList<PemissionTreeBean> destList) {
        // Pre-order walk that appends to destList and returns that same list. Unlike getSize, it
        // also descends into collapsed subtrees, so checked nodes hidden under a collapsed parent
        // are still collected.
        if (root.isChecked()) {
            destList.add(root);
        }
        if (root.getChildNodeList() == null) {
            return destList;
        }
        for (PemissionTreeBean station : root.getChildNodeList()) {
            collectCheckedStations(station, destList);
        }
        return destList;
    }


    /**
     * 通过树的打印位置，获取该位置的电站
     *
     * @param root     ：指针指向的电站
     * @param position ：打印的position
     * @return ：打印位置的电站
     */
    private static PemissionTreeBean position2Station(PemissionTreeBean root, int position) {
        // Walks visible nodes in the same pre-order as getSize. pointer is the row index of the
        // node being visited, and it is advanced before each child. Example: root expanded with
        // children A (collapsed) and B. Position 0 gives the root. A is reached at pointer 1 and
        // returns null because it is collapsed. B is reached at pointer 2, so position 2 gives B.
        if (position == pointer) {
            return root;
        }
        if (root.getChildNodeList() == null) {
            return null;
        }
        // Children of a collapsed node are hidden, so they must not advance pointer; this keeps
        // indices matching getSize.
        if (!root.isExpanded()) {
            return null;
        }
        for (int i = 0; i < root.getChildNodeList().size(); i++) {
            PemissionTreeBean chlild = root.getChildNodeList().get(i);
            pointer++;
            PemissionTreeBean result = position2Station(chlild, position);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private void setDataCheck() {
        // The root is expanded only when there are IDs to show as already checked.
        if (mCheckProvinceIdArray.size() > 0) {
            //默认展开第一级数据
            if (root != null) {
                root.setExpanded(true);
            }
        }
        // For each passed ID, the first node in allNodes with that ID is checked, and its
        // ancestors are expanded upward until one that is already expanded is reached. Children of
        // that node are not checked here.
        for (int i = 0; i < mCheckProvinceIdArray.size(); i++) {
            for (int j = 0; j < allNodes.size(); j++) {
                PemissionTreeBean pemissionTreeBean = allNodes.get(j);
                if (pemissionTreeBean.getNodeID().equals(mCheckProvinceIdArray.get(i))) {
                    pemissionTreeBean.setChecked(true);
                    PemissionTreeBean p = pemissionTreeBean.getP();
                    //回显 父节点全展开
                    while (p != null) {
                        if (!p.isExpanded()) {
                            p.setExpanded(true);
                            p = p.getP();
                        } else {
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancle:
                finish();
                break;
            // Returns the joined strings with result code 3, even when nothing is checked (both
            // strings then stay empty).
            case R.id.tv_confirm:
                getCheckedStation();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_CHECKDE_NAME, checkedName);
                bundle.putString(KEY_CHECKED_ID, checkedId);
                intent.putExtras(bundle);
                setResult(RESULT_SEARCH_TREE_CODE, intent);
                finish();
                break;
            case R.id.search:
                // For level "1", the station search opens with no data. Otherwise allNodes is sent
                // as a Serializable extra, which needs the list object to implement Serializable
                // at runtime.
                if ("1".equals(mTreeLeave)) {
                    startActivity(new Intent(this, SearchStationActivity.class));
                } else {
                    Intent intent1 = new Intent(this, SearchTreeProvinceActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("allNodes", (Serializable) allNodes);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Has no data of its own: row count and row contents are derived from root on every call. It
     * is also the click listener for both the checkbox and the whole row of every item.
     */
    private class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemAdapter.ViewHolder> implements View.OnClickListener {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_tree, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            PemissionTreeBean pemissionTreeBean;
            // Resets the shared counter so position2Station counts from the root. Each bind
            // therefore walks the tree from the top.
            pointer = 0;
            pemissionTreeBean = position2Station(root, position);
            if (pemissionTreeBean == null) {
                return;
            }
            if (pemissionTreeBean.isChecked()) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
            holder.mName.setText(pemissionTreeBean.getNodeName());
            //电站是否 是叶子节点
            if (pemissionTreeBean.getChildNodeList() != null && pemissionTreeBean.getChildNodeList().size() != 0) {
                // Only nodes with children show the expand arrow; leaves keep its space but hide
                // it.
                holder.ivTreeOpen.setVisibility(View.VISIBLE);
            } else {
                holder.ivTreeOpen.setVisibility(View.INVISIBLE);
            }
            if (!pemissionTreeBean.isExpanded()) {
                holder.ivTreeOpen.setImageResource(R.drawable.tree_close);
                holder.mName.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.ivTreeOpen.setImageResource(R.drawable.tree_open);
                holder.mName.setTextColor(Color.parseColor("#2ba8e9"));
            }
            //选中时，设置颜色
            if (!pemissionTreeBean.isChecked()) {
                // The final text color follows the checked state, replacing the expansion-based
                // color chosen just above.
                holder.mName.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.mName.setTextColor(Color.parseColor("#2ba8e9"));
            }
            // Indent is 30dp plus 30dp per ancestor: the root gets 30dp, and a grandchild of the
            // root (two ancestors) gets 90dp. It is recomputed on every bind so a recycled row
            // never keeps an old indent.
            ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
            ll.leftMargin = Utils.dp2Px(SearchTreeActivity.this, 30);
            PemissionTreeBean p = pemissionTreeBean.getP();
            while (p != null) {
                p = p.getP();
                ll.leftMargin = Utils.dp2Px(SearchTreeActivity.this, 30) + ll.leftMargin;
            }
            holder.llItem.setLayoutParams(ll);

            //设置 不同图标
            if ("1".equals(pemissionTreeBean.getNodeType())) {
                // Node type 1 gets the table_station icon and the yuandianxz image in the arrow
                // slot, replacing the arrow set above; type 2 gets the quyu icon; any other type
                // hides the icon.
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(R.drawable.table_station);
                holder.ivTreeOpen.setImageResource(R.drawable.yuandianxz);
                holder.ivTreeOpen.setVisibility(View.VISIBLE);
            } else if ("2".equals(pemissionTreeBean.getNodeType())) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(R.drawable.quyu);
            } else {
                holder.ivIcon.setVisibility(View.GONE);
            }

            // Tags carry the bean, so the shared onClick finds the node directly without another
            // position lookup.
            holder.mCheckBox.setOnClickListener(this);
            holder.mCheckBox.setTag(pemissionTreeBean);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(pemissionTreeBean);
        }

        @Override
        public int getItemCount() {
            // Same visible-row count as the handler uses; with no root yet, the list is empty.
            if (root != null) {
                return getSize(root);
            }
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox mCheckBox;
            TextView mName;
            ImageView ivTreeOpen, ivIcon;
            LinearLayout llItem;

            public ViewHolder(View itemView) {
                super(itemView);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.check_box);
                mName = (TextView) itemView.findViewById(R.id.tv_name);
                ivTreeOpen = itemView.findViewById(R.id.iv_tree_open);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                llItem = itemView.findViewById(R.id.ll_item);
            }
        }

        @Override
        public void onClick(View v) {
            // Checkbox taps toggle the check, copy it to the whole subtree and, when unchecking,
            // clear every ancestor. Checking never checks ancestors.
            PemissionTreeBean data = (PemissionTreeBean) v.getTag();
            if (v instanceof CheckBox) {
                data.setChecked(!data.isChecked());
                checkChildren(data);
                if (data.isChecked() == false) {
                    PemissionTreeBean tmp = data.getP();
                    while (tmp != null) {
                        tmp.setChecked(false);
                        tmp = tmp.getP();
                    }
                }
            } else {
                // Row taps toggle expansion; a node with no children also has its check toggled
                // the same way as a checkbox tap.
                data.setExpanded(!data.isExpanded());
                //点击电站
                if (data.getChildNodeList() == null || data.getChildNodeList().size() == 0) {
                    data.setChecked(!data.isChecked());
                    checkChildren(data);
                    if (data.isChecked() == false) {
                        PemissionTreeBean tmp = data.getP();
                        while (tmp != null) {
                            tmp.setChecked(false);
                            tmp = tmp.getP();
                        }
                    }
                }
            }
            // A full refresh is needed because expanding or collapsing shifts the positions of
            // every row below.
            notifyDataSetChanged();
        }

        /**
         * 选中/未选中 子项目
         *
         * @param data
         */
        private void checkChildren(PemissionTreeBean data) {
            // Recursively copies this node's checked state to every descendant, including
            // collapsed ones.
            if (data.getChildNodeList() != null) {
                for (int i = 0; i < data.getChildNodeList().size(); i++) {
                    data.getChildNodeList().get(i).setChecked(data.isChecked());
                    checkChildren(data.getChildNodeList().get(i));
                }
            }
        }

    }

}
