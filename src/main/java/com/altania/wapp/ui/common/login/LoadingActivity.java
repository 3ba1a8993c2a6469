/*
 * Shows a splash screen whose logo depends on the saved server list and user flags, and blocks the
 * back key. After one second it posts message 2501 to LoadingHandler, unless the activity is not
 * the root of its task.
 */
package com.altania.wapp.ui.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.altania.wapp.R;
import com.altania.wapp.common.database.AppDatabase;
import com.altania.wapp.common.database.ServerInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.Utils;

import java.util.Iterator;
import java.util.LinkedList;

public class LoadingActivity extends Activity {
	public static final String TAG = "LoadingActivity";
	private static final int LOAD_TIME = 1 * 1000;
	private ImageView loginLogo;
	private Handler mHandler = new LoadingHandler(LoadingActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login_loading);
		LocalData.getInstance().setXmppLoginFlag(Utils.getXmppKey());

		loginLogo = (ImageView) findViewById(R.id.iv_login_logo);
		// 根据已保存的服务器地址判断当前用户类型
		LinkedList<ServerInfo> serverList = new LinkedList<ServerInfo>();
		AppDatabase.getInstance().loadServerInfos(serverList);
		Iterator<ServerInfo> serverInfos = serverList.iterator();

		// The list is newest first, so the server used last decides, as at login.
		if (serverInfos.hasNext()) {
			ServerInfo serverInfo = serverInfos.next();
			// Only the host part before any colon is compared, so the port is ignored; an empty
			// list leaves the stored user-type flag unchanged.
			String ipaddr = serverInfo.getServerIpAddr().split(":")[0];
			if (ipaddr.equals("203.0.113.10")) {
				LocalData.getInstance().setIsJinkoUser(true);
			} else {
				LocalData.getInstance().setIsJinkoUser(false);
			}
		}

		// The special logo needs both the household flag and the user-type flag set above.
		if (LocalData.getInstance().getIsHouseholdIn()
				&& LocalData.getInstance().getIsJinkoUser()) {
			loginLogo.setImageResource(R.drawable.ic_login_logo_jinko);
		} else {
			loginLogo.setImageResource(R.drawable.ic_loading_logo);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "onResume:!isTaskRoot()=" + !isTaskRoot());
		// A second copy started on top of an existing task closes at once and posts nothing.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		// Removing any pending 2501 first means repeated resumes leave at most one message queued.
		mHandler.removeMessages(2501);
		Message message = mHandler.obtainMessage(2501);
		mHandler.sendMessageDelayed(message, LOAD_TIME);
	}
}
