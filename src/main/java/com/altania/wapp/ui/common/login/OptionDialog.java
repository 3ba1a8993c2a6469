/*
 * A dialog that lets the user type or pick a server address and saves it to LocalData. onCreate
 * fills the input with the stored address. It shows a history drop-down only when the device
 * records IP history and the database has entries. The drop-down opens a PopupWindow backed by
 * HistoryAdapter, which reads mServerInfoItems by position. Picking a row copies its IP address
 * into the input, and deleting a row removes it from the database and from the list. The OK button
 * checks the text with ifStandardIpHttps and stores it only when it passes.
 */
package com.altania.wapp.ui.common.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.device.WappDevice;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.LinkedList;

public class OptionDialog extends Dialog {
    private static final String TAG = "OptionDialog";

    private EditText mIpText;

    private Button mOkButton;

    private Context mContext;

    /**
     * Rebuilt on every drop-down click and kept in a field so the item and delete listeners can
     * dismiss it.
     */
    private PopupWindow mPopupWindow;

    private ImageView mDropDown;

    /**
     * Set only in onCreate, and only when the device records IP history, so it stays null
     * otherwise. The popup, its item clicks and the adapter all index into it by position.
     */
    private LinkedList<ServerInfoItem> mServerInfoItems;

    private LocalData localData;

    public OptionDialog(Context context) {
        super(context);
        this.mContext = context;
        localData = LocalData.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_option_dialog);
        // Touching outside does not close the dialog, so it is normally left through the OK
        // button.
        setCanceledOnTouchOutside(false);

        mOkButton = (Button) findViewById(R.id.btn_option_ok);
        mIpText = (EditText) findViewById(R.id.et_option_ip_input);
        mDropDown = (ImageView) findViewById(R.id.iv_dropdown);
        // Preloads the saved address so reopening the dialog shows the current setting; an empty
        // value leaves the field blank.
        String address = localData.getServerAddress();
        Log.i(TAG, "Get the server address from localData: "+address);
        if (!TextUtils.isEmpty(address)) {
            mIpText.setText(address);
        }
        // mServerInfoItems is filled only in the else branch, so the drop-down must stay hidden
        // here, because its popup reads that list.
        if (!WappDevice.instance().hasIPHistoryRecorder()) {
            mDropDown.setVisibility(View.GONE);
        } else {
        	mServerInfoItems = new LinkedList<ServerInfoItem>();
            AppDatabaseImpl.getInstance().getSortedServerInfoItem(mServerInfoItems);
            Log.i(TAG, "Get the server infos from dataBase. The size is " +mServerInfoItems.size());
            // An empty history also hides the arrow, because a popup with no rows would offer
            // nothing to pick.
            if (mServerInfoItems.isEmpty()) {
                mDropDown.setVisibility(View.GONE);
            }
        }

        // Runs after the views are looked up, because the listeners use mDropDown, mOkButton and
        // mIpText.
        initListener();
    }

    private void initListener() {
        mDropDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mIpText.getText().toString();

                if (TextUtils.isEmpty(name)) {
                	Toast.makeText(getContext(), getContext().getResources().getString(R.string.settingIp), Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if (!ifStandardIpHttps(name)) {
            		Toast.makeText(getContext(), R.string.ip_format_error, Toast.LENGTH_SHORT).show();
            		return;
            	}
                
                // The address is saved only after both checks pass; a rejected entry leaves the
                // stored value unchanged.
                localData.setServerAddress(name);
                Log.i(TAG, "Set the server address: " + name);
                dismiss();
            }
        });
    }

    /**
	 * 判断地址和端口是否合法
	 *
	 * @param ipStr 输入的地址
	 * @return 合法返回true, 反之false
	 */
    public static boolean ifStandardIpHttps(String ipStr) {
		if (ipStr.contains("//")) {
			String[] temp1 = ipStr.split(":");
			if (temp1.length > 2) {
				String part1 = temp1[0] + ":" + temp1[1];
				String part2 = temp1[2];
				// The length check runs before Integer.valueOf, so valueOf only sees at most five
				// digits and cannot overflow. The accepted port range is 1 to 65535.
				if (!part1.matches("((http|ftp|https)://)(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")
						|| !part2.matches("[1-9]\\d*$")
						|| part2.length() > 5
						|| (Integer.valueOf(part2) > 65535)) {
					return false;
				} else {
					return true;
				}
			} else {
				if (!ipStr.matches("((http|ftp|https)://)(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")) {
					return false;
				} else {
					return true;
				}
			}
		} else if (ipStr.contains(":")) {
			String part1 = ipStr.substring(0, ipStr.lastIndexOf(":"));
			String part2 = ipStr.substring(ipStr.lastIndexOf(":") + 1);
			if (!part1.matches("(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")
					|| !part2.matches("[1-9]\\d*$")
					|| part2.length() > 5
					|| (Integer.valueOf(part2) > 65535)) {
				return false;
			} else {
				return true;
			}
		} else {
			if (!ipStr.matches("(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")) {
				return false;
			} else {
				return true;
			}
		}
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        TextView name;
        ImageView delete;
    }

    private void showPopupWindow() {
        ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.history_select_popup,
                null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the entry's IP address, not its station name, into the input; nothing is
                // saved until OK is pressed.
                ServerInfoItem item = mServerInfoItems.get(position);
                mIpText.setText(item.getServerIpAddr());
                mPopupWindow.dismiss();
            }
        });

        listView.setAdapter(new HistoryAdapter(mContext));

        // The popup is as wide as the input field and drops down directly beneath it.
        mPopupWindow = new PopupWindow(listView, mIpText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setOutsideTouchable(true);
        // Setting a background together with outside-touchable lets a touch outside close the
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);

        mPopupWindow.showAsDropDown(mIpText, 0, 0);
    }

    /**
     * Shows each history entry's station name with a delete icon, reading mServerInfoItems
     * directly rather than keeping a copy.
     */
    private class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mServerInfoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mServerInfoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when no recycled view is offered; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.history_list_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.station_name);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String stationName = mServerInfoItems.get(position).getStationName();

            holder.name.setText(stationName);

            // The listener is set again on every bind, so a recycled row deletes the item at its
            // current position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppDatabaseImpl.getInstance().deleteServerInfoItem(mServerInfoItems.get(position));
                    // The size is checked before removal, so 1 means the last entry is being
                    // deleted; the arrow is hidden and the popup closed.
                    if (mServerInfoItems.size() == 1) {
                        mDropDown.setVisibility(View.GONE);
                        mPopupWindow.dismiss();
                    }
                    // The list is changed after the database delete, and notifyDataSetChanged
                    // redraws the remaining rows with shifted positions.
                    mServerInfoItems.remove(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }
}
