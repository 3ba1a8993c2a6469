/*
 * Lists the access IP addresses saved for the logged-in user and server, and lets the user add or
 * delete entries through dialogs. Each resume re-reads the source type and calls requestIpList.
 * The query result comes back as a message to mHandler, which rebuilds mList. The adapter holds
 * that same list, so the screen changes only after notifyDataSetChanged. The add dialog's confirm
 * listener checks the typed text (non-empty, ifStandardIpHttps, not already in mList), saves it
 * and queries again; the delete dialog removes one address and queries again, and setDialogDismiss
 * decides whether a button click closes either dialog.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.household.HouseholdIpInfo;
import com.altania.wapp.business.household.database.IPAddressDatabase;
import com.altania.wapp.common.GlobalConstants.SourceType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomScrollView;
import com.altania.wapp.ui.common.FullListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This Activity is to display Station IP Address list.
 */
public class IpAddressListActivity extends Activity implements
    View.OnClickListener, HouseholdIpListAdapter.DeleteItemClick
{
    public static final String TAG = "IpAddressListActivity";
    
    private FullListView listView;
    
    private HouseholdIpListAdapter ipListAdapter;
    
    /**
     * The same list instance is handed to the adapter in initData, so it must be cleared and
     * refilled in place rather than replaced; it is also the source for the duplicate check in
     * hasSameIp.
     */
    private List<HouseholdIpInfo> mList = new ArrayList<HouseholdIpInfo>();
    
    /**
     * Assigned each time createDialog inflates a new add dialog and read by poLis, so poLis relies
     * on createDialog having run first.
     */
    private EditText etIpAddress;
    
    private IPAddressDatabase ipAddressDatabase;
	private ImageView ivBack;
	private TextView tvHeadTitle;
	private TextView tvAddIp;
	/** 配置IP按钮*/
	private Button btConfigIP;
	/**
	 * Read from the launching intent's "sourceType" extra on every resume; only the pr value
	 * changes the header colour and the adapter's style.
	 */
	private SourceType mSourceType;

	 TextView tvAddress;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ip_address);
        initView();
        initData();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        
        Intent intent = getIntent();
        mSourceType = (SourceType)intent.getSerializableExtra("sourceType");
        // Checked before requestIpList, so the adapter already has its pr flag when the refreshed
        // rows are drawn.
        if (mSourceType == SourceType.pr){
        	// 切换顶部背景颜色
        	changeColor();
        }
        
        // Runs on every resume, not only after onCreate, so returning to this screen re-reads the
        // stored addresses.
        requestIpList();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }
    
    /**
     * <p> methodsName : initView</p>
     */
    private void initView()
    {
        listView = (FullListView)findViewById(R.id.ip_list);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvHeadTitle = (TextView)findViewById(R.id.tv_head_title);
        tvHeadTitle.setText(R.string.access_station_ip_list);
        
        tvAddIp = (TextView)findViewById(R.id.tv_right_title);
        tvAddIp.setText(R.string.add);
        tvAddIp.setOnClickListener(this);
        
        btConfigIP = (Button) findViewById(R.id.bt_goto_config_ip);
        btConfigIP.setOnClickListener(this);
    }
    
    /**
     * <p> methodsName : initData</p>
     */
    private void initData()
    {
        ipAddressDatabase = IPAddressDatabase.getInstance();
        // The adapter gets this activity both as context and as the DeleteItemClick callback, so
        // row delete taps arrive at deleteItem.
        ipListAdapter = new HouseholdIpListAdapter(mList, this, this);
        listView.setAdapter(ipListAdapter);
    }
    
    @Override
    public void onClick(View v)
    {
    	int viewId = v.getId();
    	switch (viewId) {
            // The config button and the header's right-hand "add" text both open the same add
            // dialog.
            case R.id.bt_goto_config_ip:
            case R.id.tv_right_title:
            	createDialog();
            	break;
            case R.id.iv_back:
            	finish();
            	break;
        }
    }
    
    /**
     * <p>创建添加IP弹出框</p>
     */
    private AlertDialog addIpDialog;
    private void createDialog()
    {
    	View layout =
    			getLayoutInflater().inflate(R.layout.dialog_household_add_ip, null);
    	etIpAddress = (EditText)layout.findViewById(R.id.et_ip_address);

    			View view = layout;
    			addIpDialog = new AlertDialog.Builder(this)
    			.setTitle(R.string.add_new_ip)
    			.setView(view)
    			.setPositiveButton(
    					this.getResources().getString(R.string.determine),
    					poLis)
    					.setNegativeButton(
    							this.getResources().getString(R.string.cancel),
    							negLis).show();
    			// Touching outside does not cancel the dialog, so it closes only through its
    			// buttons, whose closing is governed by setDialogDismiss.
    			addIpDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * <p> methodsName : requestIpList</p>
     * <p>请求IP地址列表信息</p>
     */
    private void requestIpList()
    {
        // 查询表中数据
        ipAddressDatabase.getAccessIp(this,
            mHandler,
            LocalData.getInstance().getLoginUserName(),
            LocalData.getInstance().getServerAddress());
    }
    
    /**
     * <p> methodsName : handleIpList</p>
     * <p>处理IP列表信息</p>
     * 
     * @param strList
     */
    private void handleIpList(ArrayList<String> strList)
    {
        // Clearing first means a null or empty result leaves no stale rows and shows the empty
        // view instead.
        mList.clear();
        if (strList == null || strList.size() == 0)
        {
        	setEmptyView(true);
        	ipListAdapter.notifyDataSetChanged();
        	return;
        }
        
        // Each string becomes one HouseholdIpInfo in the order received; any non-empty result
        // switches from the empty view to the list.
        for (String str : strList)
        {
        	setEmptyView(false);
            HouseholdIpInfo info = new HouseholdIpInfo();
            info.setIpAddress(str);
            
            mList.add(info);
        }
        
        ipListAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void deleteItem(String ipadress)
    {
        // Nothing is deleted here; deletion waits for confirmation in the notice dialog.
        createNoticeDialog(ipadress);
    }
    
    /**
     * <p> methodsName : createNoticeDialog</p>
     * <p>通知对话框提示</p>
     * 
     * @param ipAddress
     */
    private void createNoticeDialog(final String ipAddress)
    {
        // 删除事件
        DialogInterface.OnClickListener pli = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	// 根据IP删除保存的数据
            	ipAddressDatabase.deleteAccessIp(
            			LocalData.getInstance().getLoginUserName(),
            			LocalData.getInstance().getServerAddress(), ipAddress);
            	// Re-querying after the delete lets mHandler rebuild mList from the stored data,
            	// so the row goes away once that result arrives.
            	requestIpList();
            }
        };
        // 取消事件
        DialogInterface.OnClickListener nli = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        };
        
        View layout = getLayoutInflater().inflate(R.layout.dialog_household_delete_ip, null);
        tvAddress = (TextView)layout.findViewById(R.id.tv_address);
        tvAddress.setText(ipAddress);
        View view = layout;
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setView(view)
        .setPositiveButton(
            this.getResources().getString(R.string.bt_delete), pli)
            .setNegativeButton(
                this.getResources().getString(R.string.cancel), nli).show();
        dialog.setCanceledOnTouchOutside(false);
        
        // button1 is the positive button; findViewById only finds it after show() has built the
        // dialog, which is why the red text is set after show.
        Button btDel = (Button)dialog.findViewById(android.R.id.button1);
        int delColorId = Color.RED;
        btDel.setTextColor(delColorId);
        dialog.show();
    }
    /**
     * <p>点击确认后的事件</p>
     */
    DialogInterface.OnClickListener poLis = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which)
        {
            // 新添加的IP
            String newIpAddress = etIpAddress.getText().toString();
            // Checks run in this order and stop at the first failure; each failure shows a toast
            // and passes false so the dialog stays open with the typed text.
            if (TextUtils.isEmpty(newIpAddress))
            {
            	setDialogDismiss(dialog, false);
                Toast.makeText(IpAddressListActivity.this,
                    R.string.ip_not_empty,
                    Toast.LENGTH_SHORT).show();
            }
            else if (!ifStandardIpHttps(newIpAddress))
            {
                Toast.makeText(IpAddressListActivity.this,
                    R.string.ip_format_error,
                    Toast.LENGTH_SHORT).show();
                setDialogDismiss(dialog, false);
            }
            else if (hasSameIp(newIpAddress))
            {
                // 原有IP中以存在相同IP
                Toast.makeText(IpAddressListActivity.this,
                    R.string.ip_exists,
                    Toast.LENGTH_SHORT).show();
                setDialogDismiss(dialog, false);
            }
            else
            {
                // 保存IP数据
                // 保存数据到表中
                ipAddressDatabase.saveAccessIp(IpAddressListActivity.this,
                    mHandler,
                    LocalData.getInstance().getLoginUserName(),
                    LocalData.getInstance().getServerAddress(),
                    newIpAddress,
                    String.valueOf(System.currentTimeMillis()));
                // 重新更新IP列表信息
                requestIpList();

            	// The entry was saved with the current time in milliseconds as a string, scoped
            	// like the query to the login user name and server address; passing true now lets
            	// the dialog close.
            	setDialogDismiss(dialog, true);
            }
        }
    };
    DialogInterface.OnClickListener negLis = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which)
        {
        	// Passing true restores normal closing, so cancel dismisses the dialog even after a
        	// failed confirm has set the flag to false.
        	setDialogDismiss(dialog, true);
            // 取消
        }
    };
    
    /**
     * 接收数据库查询到的IP列表
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 2913:
                    // Only messages whose what is 2913 and whose obj is a List are used as the
                    // query result; anything else is ignored.
                    if (msg.obj instanceof List)
                    {
                        @SuppressWarnings("unchecked")
                        ArrayList<String> strList = (ArrayList<String>)msg.obj;
                        handleIpList(strList);
                    }
                    break;
                
                default:
                    break;
            }
        };
    };
    
    /**
     * <p> methodsName : hasSameIp</p>
     * <p>提示是否有相同ip</p>
     * 
     * @param ip
     * @return
     */
    private boolean hasSameIp(String ip)
    {
        // An empty list means no duplicate; otherwise the match is exact and case-sensitive, so
        // the same host typed with and without a scheme counts as two addresses.
        if (mList == null || mList.size() == 0)
        {
            return false;
        }
        for (HouseholdIpInfo info : mList)
        {
            // 遍历集合中是否有相同IP
            if (ip.equals(info.getIpAddress()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * <p> methodsName : setDialogDismiss</p>
     * <p>弹框确认提示</p>
     * 
     * @param flag 是否消失 true消失false不消失
     */
    private void setDialogDismiss(DialogInterface dialog, boolean flag)
    {
        try
        {
            // Writes the flag into the private mShowing field declared on the superclass of the
            // dialog's runtime class; per the doc comment, false keeps the dialog open after a
            // button click and true lets it close. If the field cannot be found or set, the
            // exception message is only logged.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, flag); // 点击确定消失
        }
        catch (Exception e)
        {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * <p>[判断字符格式是否是IP地址加端口]</p>
     * 
     * @param ipStr 值必须为IP，端口： "1.1.1.1:9080" 格式
     * @return true表示是，false表示否
     */
    @SuppressWarnings("unused")
	private boolean ifStandardIp(String ipStr)
    {
        boolean flag = false;

        StringBuffer reg2 = new StringBuffer();
        reg2.append("((?:(?:25[0-5]|2[0-4]\\d|");
        reg2.append("((1\\d{2})|");
        reg2.append("([1-9]?\\d)))\\.){3}");
        reg2.append("(?:25[0-5]|2[0-4]\\d|");
        reg2.append("((1\\d{2})|([1-9]?[0-9])))");
        reg2.append("(:\\d)*)");
        
        if (ipStr.contains(":"))
        {
            String[] strs = {ipStr.substring(0, ipStr.lastIndexOf(":")),
                ipStr.substring(ipStr.lastIndexOf(":") + 1)};
            
            if (strs[0].matches(reg2.toString()) && strs[1].matches("[1-9]\\d*$"))
            {
                int port = Integer.valueOf(strs[1]);
                if (port < 65535)
                {
                    flag = true;
                }
            }
        }
        else
        {
            flag = ipStr.matches(reg2.toString());
        }
        return flag;
    }
    
    /**
     * <p>[判断字符格式是否是IP地址加端口]</p>
     *
     * @param ipStr
     * @return true表示是，false表示否
     */
    private boolean ifStandardIpHttps(String ipStr)
    {
        // Accepts three shapes: text containing "//" must match reg2 (scheme plus host) with an
        // optional port tested separately; text with a ':' but no "//" is split at the last ':'
        // and its host tested against reg3; anything else must match reg3 whole. Hosts are either
        // three dot-separated alphanumeric groups or four dot-separated groups of 1 to 3 digits.
        boolean flag = false;

        StringBuffer reg2 = new StringBuffer();
        reg2.append("((http|ftp|https)://)(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|");
        reg2.append("([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))");
        reg2.append("(:\\d)*");

        StringBuffer reg3 = new StringBuffer();
                reg3.append("(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|");
                reg3.append("([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))");
                reg3.append("(:\\d)*");

        if (ipStr.contains("//"))
        {
            String[] tempIp = ipStr.split(":");
            if(tempIp.length > 2){
                String[] strs = {tempIp[0] + ":" + tempIp[1],tempIp[2]};
                // The port must start with 1-9 and have at most 5 digits, so Integer.valueOf
                // cannot overflow; 65535 itself is accepted.
                if (strs[0].matches(reg2.toString()) && strs[1].matches("[1-9]\\d*$")
                    && strs[1].length() <= 5)
                {
                    int port = Integer.valueOf(strs[1]);
                    if (port <= 65535)
                    {
                        flag = true;
                    }
                }
            }else{
                flag = ipStr.matches(reg2.toString());
            }
        }
        else if (ipStr.contains(":"))
        {
            String[] strs = {ipStr.substring(0, ipStr.lastIndexOf(":")),
                    ipStr.substring(ipStr.lastIndexOf(":") + 1)};

            if (strs[0].matches(reg3.toString()) && strs[1].matches("[1-9]\\d*$")
                    && strs[1].length() <= 5)
            {
                // Port examples: "8080" passes, "65536" fails the range check, "0080" fails the
                // pattern because it starts with 0, and "123456" fails the length check.
                int port = Integer.valueOf(strs[1]);
                if (port <= 65535)
                {
                    flag = true;
                }
            }
        }
        else
        {
            flag = ipStr.matches(reg3.toString());
        }
        return flag;
    }
    /**
     * <p>设置顶部背景颜色</p>
     */
    private void changeColor(){
    	// Switches the header to the top_bg colour and tells the adapter to use its pr styling;
    	// onResume calls it before the list is requested.
    	View layHeader = findViewById(R.id.id_top);
    	layHeader.setBackgroundResource(R.color.top_bg);
    	ipListAdapter.setIfPr(true);
    }
    private void setEmptyView(boolean isEmpty){
    	// Both views are looked up on each call; exactly one of the empty placeholder and the
    	// scroll view holding the list is visible afterwards.
    	CustomScrollView scrollView = (CustomScrollView)findViewById(R.id.custom_scrollview);
    	LinearLayout lyEmpty = (LinearLayout)findViewById(R.id.ll_empty);
    	if (isEmpty){
    		lyEmpty.setVisibility(View.VISIBLE);
    		scrollView.setVisibility(View.GONE);
    	}else{
    		lyEmpty.setVisibility(View.GONE);
    		scrollView.setVisibility(View.VISIBLE);
    	}
    }
    
}
