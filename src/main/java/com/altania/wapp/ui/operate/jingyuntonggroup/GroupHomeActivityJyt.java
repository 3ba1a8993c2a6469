/*
 * Hosts the group home screen as two fragments sharing one container, an overview page and a
 * report page, switched by a bottom radio bar. The fragments are found by tag, so instances
 * restored after recreation are reused. The back key and the back arrow both go through onBack,
 * which forwards to the overview fragment, opens an exit dialog, or returns to the overview tab.
 * IDomainClickListener lets other code set the title and back-arrow visibility and read the
 * current domain id. Startup also runs an update check.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.OperateOverViewFragmentJYT;
import com.altania.wapp.ui.operate.jingyuntonggroup.reportforms.ReportFormsFragment;

public class GroupHomeActivityJyt extends FragmentActivity implements
		View.OnClickListener, IDomainClickListener {
	/**
	 * Its visibility decides in onBack whether back goes to the overview fragment or opens the
	 * exit dialog.
	 */
	public ImageView ivBack;
	public TextView tvHeadTitle;
	ImageView mPlantMenu;
	private MainMenuPopupWindow mPopupWindow;
	private RadioGroup rgTab;
	private RadioButton rbHome;
	
	public OperateOverViewFragmentJYT mGroupHomeFragment;// 首页
	public ReportFormsFragment mFormsFragment;
	private static final String reportFormsTag = "reportFormsFragment";
	private FragmentManager fragmentManager;
	private static final String groupHomeTag = "groupHomeTag";
	private RelativeLayout relativeLayoutTop;
	/**
	 * App version code read in initData; GroupHomeExitClickListener reuses it to pick the same
	 * update manager on exit.
	 */
	int versioncode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData creates fragmentManager, which initFragment needs, and
		// setShowFragment needs both fragments to exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_home_jyt);
		initData();
		findView();
		initFragment();
		this.setShowFragment(true);
	}

	private void findView() {
		rgTab = (RadioGroup) findViewById(R.id.rg_tab);
		rbHome = (RadioButton) findViewById(R.id.rb_main_home);
		ivBack = (ImageView) findViewById(R.id.back);
		ivBack.setVisibility(View.INVISIBLE);
		ivBack.setOnClickListener(this);
		rgTab.setOnCheckedChangeListener(new GroupHomeCheckedChangeListener(this));
		tvHeadTitle = (TextView) findViewById(R.id.head_title);
		mPlantMenu = (ImageView) findViewById(R.id.head_menu);
		mPlantMenu.setOnClickListener(this);
		mPlantMenu.setVisibility(View.VISIBLE);
		mPlantMenu.setImageResource(R.drawable.icon_page_options);
		// The tab bar is hidden only when none of the three report rights has a server IP, which
		// leaves the user on the overview page.
		if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(
				AuthRightType.WAPP_APP_CHD_REPORT_COMPLETIONRATE))
				&& TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(
						AuthRightType.WAPP_APP_CHD_REPORT_LIMITPOWER))
				&& TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(
						AuthRightType.WAPP_APP_CHD_REPORT_GRIDPOWER))) {
			rgTab.setVisibility(View.GONE);
		}
		relativeLayoutTop = (RelativeLayout) this
				.findViewById(R.id.id_top);
	}
	/**
	 * 创建退出确认对话框
	 */
	private void createExitDialog() {
		// Yes runs the full app exit in GroupHomeExitClickListener and No only dismisses. Touching
		// outside the dialog does not cancel it.
		String strMessage = this.getResources().getString(R.string.exit_yes);
		String strYse = this.getResources().getString(R.string.determine);
		DialogInterface.OnClickListener listenerYes = new GroupHomeExitClickListener(this);
		String strNo = this.getResources().getString(R.string.cancel);
		DialogInterface.OnClickListener listenerNo = new GroupHomeCancelClickListener(this);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(strMessage).setPositiveButton(strYse, listenerYes)
				.setNegativeButton(strNo, listenerNo).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void initData() {
		fragmentManager = getSupportFragmentManager();
		versioncode = MyUpdateManager.getInstance().getVersionCode(this);
		// Versions above 292 use MyUpdateManager and older ones use UpdateManager; the exit
		// listener repeats this test.
		if (versioncode > 292) {
			MyUpdateManager.getInstance().update(this);
		} else {
			UpdateManager.getInstance().checkAndShow(this);
		}
		mPopupWindow = new MainMenuPopupWindow(this);
	}

	private void initFragment() {
		// After recreation the fragment manager still holds the tagged fragments. Reusing them
		// avoids adding a second copy into fl_container on top of the restored one.
		Fragment fragmentForm = fragmentManager
				.findFragmentByTag(reportFormsTag);
		if (fragmentForm != null) {
			mFormsFragment = (ReportFormsFragment) fragmentForm;
		} else {
			mFormsFragment = new ReportFormsFragment();
		}

		Fragment fragmentHome = fragmentManager.findFragmentByTag(groupHomeTag);
		if (fragmentHome != null) {
			mGroupHomeFragment = (OperateOverViewFragmentJYT) fragmentHome;
		} else {
			mGroupHomeFragment = new OperateOverViewFragmentJYT();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBack();
			break;
		case R.id.head_menu:// 菜单按钮
			showMenu();
			break;
		}
	}

	private void onBack() {
		// Overview with the back arrow showing: the fragment handles back. Overview at top level,
		// or the report page: exit dialog. Neither visible: click the home tab to return to the
		// overview.
		if (mGroupHomeFragment.isVisible()) {
			if (ivBack.getVisibility() == View.VISIBLE) {
				mGroupHomeFragment.onBack();
			} else {
				createExitDialog();
			}
		} else if (mFormsFragment.isVisible()) {
			createExitDialog();
		} else {
			rbHome.performClick();
		}
	}

	/**
	 * 界面设置显示方法
	 * 
	 * @param isShowGroupHome
	 *            true显示首页，false显示报表
	 * @return void
	 */
	final void setShowFragment(boolean isShowGroupHome) {
		// Hides the other fragment if added, then either adds the wanted one with its tag, which
		// initFragment looks up, or just shows it. commit is asynchronous, so isVisible checks
		// made right after can still see the old state.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (isShowGroupHome) {
			if (mFormsFragment.isAdded()) {
				ft.hide(mFormsFragment);
			}
			if (!mGroupHomeFragment.isAdded()) {
				ft.add(R.id.fl_container, mGroupHomeFragment, groupHomeTag)
						.show(mGroupHomeFragment);
			} else {
				ft.show(mGroupHomeFragment);
			}
		} else {
			if (mGroupHomeFragment.isAdded()) {
				ft.hide(mGroupHomeFragment);
			}
			if (!mFormsFragment.isAdded()) {
				ft.add(R.id.fl_container, mFormsFragment, reportFormsTag)
						.show(mFormsFragment);
			} else {
				ft.show(mFormsFragment);
			}
		}
		ft.commit();
	}
	private void showMenu() {
		// The top layout and scroll view are passed to the popup only while the overview is
		// visible; on the report page it is shown with nothing new set.
		if (mGroupHomeFragment.isVisible()) {
			mPopupWindow.setViewGroup(relativeLayoutTop);
			mPopupWindow.setScrollView(mGroupHomeFragment.getScrollView());
		}
		mPopupWindow.show(mPlantMenu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the activity never finishes directly; leaving always goes
		// through onBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void setHeadTitle(String title) {
		tvHeadTitle.setText(title);
	}

	@Override
	public void setBackVisiable(int visiable) {
		ivBack.setVisibility(visiable);
	}

	@Override
	public String getCurrentDomainId() {
		// Returns the static currentDomainId of OperateOverViewFragmentJYT rather than an instance
		// value. It gives an empty string while mGroupHomeFragment has not been created.
		return mGroupHomeFragment == null ? "" : OperateOverViewFragmentJYT.currentDomainId;
	}
}
