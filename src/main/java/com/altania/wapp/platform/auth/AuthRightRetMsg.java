/*
 * Holds the authorization rights returned for the logged-in user, each entry pairing a right, its
 * parent right and a server URL, along with the server return code. The list is filled in one of
 * two ways. parseJson builds it from a server response and resolves each code string through
 * AuthRightType.parseRightCode. fillSimulationData picks a fixed list by comparing the login user
 * name against demo names read from the platform_conf.properties asset. Both paths replace
 * mAuthRightList wholesale, so the one that runs last decides what getAuthRightList returns.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the parseJson, fillSimulationData and setServerRet hooks of AuthUserDataBuilder.
 */
public class AuthRightRetMsg extends AuthUserDataBuilder{
	public static final String TAG = "AuthRightRetMsg";
	/**
	 * JSON keys read by parseJson; the return code key "retCode" is written as a literal there
	 * rather than kept as a constant.
	 */
	public static final String KEY_RIGHT_LIST = "rightList";
	public static final String KEY_RIGHT_CODE = "code";
	public static final String KEY_RIGHT_PARENT_CODE = "parentCode";
	public static final String KEY_RIGHT_URL = "url";

	/**
	 * Null until a filling method or the two-argument constructor sets it; getAuthRightList hands
	 * out this array itself, not a copy.
	 */
	AuthRightEntry[] mAuthRightList = null;
	/**
	 * Set only through the two-argument constructor; neither filling method touches it.
	 */
	String mExterns = null;
	
	/** return code*/
	ServerRet mRetCode;  
	
	public AuthRightRetMsg() {
		super();
	}

	/**
	 * Stores the given array reference and string as they are.
	 */
	public AuthRightRetMsg(AuthRightEntry[] authRightList, String externs) {
		super();
		this.mAuthRightList = authRightList;
		this.mExterns = externs;
	}

	@Override
	public boolean parseJson(JSONObject jsonObj) throws JSONException {
		if(null == jsonObj){
			Log.e(TAG, " Invalid jsonObj");
			return false;
		}

		long retCodeLong = jsonObj.getLong("retCode");
		mRetCode = ServerRet.parseString(retCodeLong);
		
		JSONArray jsonArray = jsonObj.getJSONArray(KEY_RIGHT_LIST);
		int count = jsonArray.length();
		// An empty rightList yields a zero-length array rather than null, and the method still
		// returns true.
		mAuthRightList = new AuthRightEntry[count];
		
		for(int i=0; i < count; i++){				
			mAuthRightList[i] = new AuthRightEntry();

			JSONObject entryObj = jsonArray.getJSONObject(i);
			String code = entryObj.getString(KEY_RIGHT_CODE);
			String parentCode = entryObj.getString(KEY_RIGHT_PARENT_CODE);
			// Unknown codes become AuthRightType.INVALID instead of failing; parseRightCode logs
			// each one.
			mAuthRightList[i].mAuthRight = AuthRightType.parseRightCode(code);
			mAuthRightList[i].mParentAuthRight = AuthRightType.parseRightCode(parentCode);
			
			String url = entryObj.getString(KEY_RIGHT_URL);
			//must modify url which contain \
			String removeStr = "\\";
			// String.replace takes the argument literally, not as a regex, so every backslash
			// character left in the decoded value is dropped and nothing else changes.
			url = url.replace(removeStr, ""); 
			mAuthRightList[i].mServerUrl = url;
			
		}

		return true;
	}

	@Override
	public boolean fillSimulationData(Object obj) {

		// Set before the properties load, so the code stays OK even when the method returns false
		// below.
		mRetCode = ServerRet.OK;
		InputStream inputStream = null;

		String username = LocalData.getInstance().getLoginUserName();
		Properties prop = new Properties();
		String demoname1 = null;
		String demoname2 = null;
		String demoname3 = null;
		String demoname4 = null;
		String demoname5 = null;
		try {   
			// Reads the asset through the application context. An IOException on open or load
			// returns false with mAuthRightList left unchanged; the finally block still closes the
			// stream and only logs a failed close.
			inputStream = WApplication.getContext().getAssets().open("platform_conf.properties");
			prop.load(inputStream);
			demoname1 = prop.getProperty("ePMS710_user_demo_name");
			demoname2 = prop.getProperty("eSCS910_user_demo_name");
			demoname3 = prop.getProperty("ePMS720_user_demo_name");
			demoname4 = prop.getProperty("ePMS710_new_user_demo_name");
			demoname5 = prop.getProperty("ePMS710_jdoe_demo_name");
		} catch (IOException e) {
			Log.e(TAG,"Exception", e);
			return false;
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(TAG, "Exception", e);
				}
			}
		}

		// Branches are tried in order, and the first demo name equal to the login name wins. A
		// property missing from the file leaves its demo name null, which skips that branch.
		if(demoname1 != null && username.equals(demoname1)) {
			// Twelve entries are allocated. Only indexes 0 to 5 get a right and URL, and only
			// entry 0 gets a parent; indexes 6 to 11 stay as newly constructed.
			mAuthRightList = new AuthRightEntry[12];
			for (int i = 0; i < mAuthRightList.length; i++) {
				mAuthRightList[i] = new AuthRightEntry();
			}
			mAuthRightList[0].mAuthRight = AuthRightType.WAPP_APP_STATION_MAN_INFO;
			mAuthRightList[1].mAuthRight = AuthRightType.WAPP_APP_STATION_F_RATE;
			mAuthRightList[2].mAuthRight = AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY;
			mAuthRightList[3].mAuthRight = AuthRightType.WAPP_APP_STATION_ANALYSIS;
			mAuthRightList[4].mAuthRight = AuthRightType.WAPP_APP_STATION_ENVIRONMENT;
			mAuthRightList[5].mAuthRight = AuthRightType.APP_OPERATION_MAN;

			mAuthRightList[0].mParentAuthRight = AuthRightType.APP_OPERATION_MAN;

			mAuthRightList[0].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[1].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[2].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[3].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[4].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[5].mServerUrl = "http://203.0.113.10:8080/";
		} else if(demoname2 != null && username.equals(demoname2)) {
			// Eight entries are allocated. Indexes 0 to 5 each get a right that is also its own
			// parent, plus a URL; indexes 6 and 7 stay as newly constructed.
			mAuthRightList = new AuthRightEntry[8];
			for (int i = 0; i < mAuthRightList.length; i++) {
				mAuthRightList[i] = new AuthRightEntry();
			}
			mAuthRightList[0].mAuthRight = AuthRightType.APP_STATION_MAN;
			mAuthRightList[1].mAuthRight = AuthRightType.APP_ALARM_MAN;
			mAuthRightList[2].mAuthRight = AuthRightType.APP_FIXED_MAN;
			mAuthRightList[3].mAuthRight = AuthRightType.APP_TICKET_MAN;
			mAuthRightList[4].mAuthRight = AuthRightType.APP_PATROL;
			mAuthRightList[5].mAuthRight = AuthRightType.WAPP_APP_DEFECT;

			mAuthRightList[0].mParentAuthRight = AuthRightType.APP_STATION_MAN;
			mAuthRightList[1].mParentAuthRight = AuthRightType.APP_ALARM_MAN;
			mAuthRightList[2].mParentAuthRight = AuthRightType.APP_FIXED_MAN;
			mAuthRightList[3].mParentAuthRight = AuthRightType.APP_TICKET_MAN;
			mAuthRightList[4].mParentAuthRight = AuthRightType.APP_PATROL;
			mAuthRightList[5].mParentAuthRight = AuthRightType.WAPP_APP_DEFECT;

			mAuthRightList[0].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[1].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[2].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[3].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[4].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[5].mServerUrl = "http://203.0.113.10:8080/";
		} else if (demoname3!= null && username.equals(demoname3)) {
			// Twenty entries are allocated. Indexes 0 to 4 and 6 to 15 get rights, and only
			// entries 0 and 1 get parents. URLs go only to the indexes listed below, which leave
			// out 10 and 14; index 5 and indexes 16 to 19 stay as newly constructed.
			mAuthRightList = new AuthRightEntry[20];
			for (int i = 0; i < mAuthRightList.length; i++) {
				mAuthRightList[i] = new AuthRightEntry();
			}
			mAuthRightList[0].mAuthRight = AuthRightType.WAPP_APP_STATION_MAN_INFO;
			mAuthRightList[1].mAuthRight = AuthRightType.WAPP_APP_CENTRALIZED_MAN;
			mAuthRightList[2].mAuthRight = AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER;
			mAuthRightList[3].mAuthRight = AuthRightType.WAPP_APP_CENTRALIZED_PR;
			mAuthRightList[4].mAuthRight = AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO;
			mAuthRightList[6].mAuthRight = AuthRightType.WAPP_APP_CENTRALIZED_TICKET;
			mAuthRightList[7].mAuthRight = AuthRightType.WAPP_APP_STATION_ANALYSIS;
			mAuthRightList[8].mAuthRight = AuthRightType.WAPP_APP_STATION_F_RATE;
			mAuthRightList[9].mAuthRight = AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY;
			mAuthRightList[10].mAuthRight = AuthRightType.WAPP_APP_STATION_DAY_REPORT;
			mAuthRightList[11].mAuthRight = AuthRightType.WAPP_APP_STATION_PLAN_POWER;
			mAuthRightList[12].mAuthRight = AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT;
			mAuthRightList[13].mAuthRight = AuthRightType.WAPP_APP_STATION_POWER_PROFIT;
			mAuthRightList[14].mAuthRight = AuthRightType.WAPP_APP_STATION_ENVIRONMENT;
			mAuthRightList[15].mAuthRight = AuthRightType.WAPP_APP_STATION_POWER_LOSE;

			mAuthRightList[0].mParentAuthRight = AuthRightType.APP_OPERATION_MAN;
			mAuthRightList[1].mParentAuthRight = AuthRightType.APP_CENTRALIZED;

			mAuthRightList[0].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[1].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[2].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[3].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[4].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[6].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[7].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[8].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[9].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[11].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[12].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[13].mServerUrl = "http://203.0.113.10:8080/";
			mAuthRightList[15].mServerUrl = "http://203.0.113.10:8080/";
		}
		else if(demoname4!= null && username.equals(demoname4)){
			// Handed to setAuthRIghtEntries, so the entries follow this array's order and get no
			// parent.
			AuthRightType[] authRightTypes = new AuthRightType[] {
					AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT, // 环境
					AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO, // 完成率
					AuthRightType.WAPP_APP_CENTRALIZED_MAN,
					AuthRightType.WAPP_APP_CENTRALIZED_PR, //pr
					AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER,
					AuthRightType.WAPP_APP_CENTRALIZED_TICKET, //工单
					AuthRightType.WAPP_APP_STATION_ANALYSIS, // 分析页
					AuthRightType.WAPP_APP_STATION_DAY_REPORT,
					AuthRightType.WAPP_APP_STATION_ENVIRONMENT, // 环境
					AuthRightType.WAPP_APP_STATION_F_RATE, // 完成率
					AuthRightType.WAPP_APP_STATION_MAN_INFO, //概况
					AuthRightType.WAPP_APP_STATION_PLAN_POWER,
					AuthRightType.WAPP_APP_STATION_POWER_LOSE,
					AuthRightType.WAPP_APP_STATION_POWER_PROFIT,
					AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY,
					AuthRightType.WAPP_APP_CHD_NEW_VERSION,
					AuthRightType.WAPP_APP_CHD_REPORT,
					AuthRightType.WAPP_APP_CHD_REPORT_GRIDPOWER,//电网总加数据
					AuthRightType.WAPP_APP_CHD_REPORT_LIMITPOWER,//发电计划上报
					AuthRightType.WAPP_APP_CHD_REPORT_COMPLETIONRATE,//发电计划完成率
					AuthRightType.WAPP_APP_STATION_MAN_INFO_NEW,// 4.0 概览
					AuthRightType.WAPP_APP_STATION_DAY_REPORT_NEW,// 4.0 日报
					AuthRightType.WAPP_APP_STATION_ANALYSIS_NEW,// 4.0 分析
					AuthRightType.WAPP_APP_STATION_ENVIRONMENT_NEW,// 4.0 环境
					AuthRightType.WAPP_APP_STATION_PLAN_POWER_NEW,// 4.0 发电计划
					AuthRightType.WAPP_APP_STATION_POWER_PROFIT_NEW,// 4.0 收益
					AuthRightType.WAPP_APP_STATION_F_RATE_NEW,// 4.0 完成率
					AuthRightType.WAPP_APP_STATION_POWER_LOSE_NEW,// 4.0 能量损失
					AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW,// 4.0 辐照强度
					
					AuthRightType.WAPP_APP_OPREATION,
					AuthRightType.WAPP_APP_PATROL, //巡检
					AuthRightType.WAPP_APP_DEFECT, //缺陷
					AuthRightType.WAPP_APP_TICKET_MAN, //工单
					AuthRightType.WAPP_APP_ALARM_MAN, //故障处理 
					AuthRightType.WAPP_APP_FIXED_MAN,//定检
					AuthRightType.WAPP_APP_STATION_MAN //返回电站管理
					};
			setAuthRIghtEntries(authRightTypes);
		} else if(demoname5!= null && username.equals(demoname5)){
			AuthRightType[] authRightTypes = new AuthRightType[] {
					AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT, // 环境
					AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO, // 完成率
					AuthRightType.WAPP_APP_CENTRALIZED_MAN,// 电站列表
					AuthRightType.WAPP_APP_CENTRALIZED_PR, //pr
					AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER,
					AuthRightType.WAPP_APP_CENTRALIZED_TICKET, //工单
					
					AuthRightType.WAPP_APP_STATION_ANALYSIS, // 分析页
					AuthRightType.WAPP_APP_STATION_DAY_REPORT,
					AuthRightType.WAPP_APP_STATION_ENVIRONMENT, // 环境
					AuthRightType.WAPP_APP_STATION_F_RATE, // 完成率
					AuthRightType.WAPP_APP_STATION_MAN_INFO, //概况
					AuthRightType.WAPP_APP_STATION_PLAN_POWER,
					AuthRightType.WAPP_APP_STATION_POWER_LOSE,
					AuthRightType.WAPP_APP_STATION_POWER_PROFIT,
					AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY,// 辐照强度
					
					AuthRightType.WAPP_APP_OPREATION, //巡检，缺陷，工单
					AuthRightType.WAPP_APP_PATROL, //巡检
					AuthRightType.WAPP_APP_DEFECT, //缺陷
					AuthRightType.WAPP_APP_TICKET_MAN, //工单
					
					AuthRightType.WAPP_APP_ALARM_MAN, //故障处理 
					AuthRightType.WAPP_APP_FIXED_MAN,//定检
					AuthRightType.WAPP_APP_STATION_MAN, //返回电站管理
					
					AuthRightType.WAPP_APP_CENTRALIZED_SIMPLEREPORT,   //简报
					AuthRightType.WAPP_APP_CENTRALIZED_STATION_RANKING,   //电站排行
					AuthRightType.WAPP_APP_CENTRALIZED_TABLE,   //报表
					AuthRightType.WAPP_APP_CENTRALIZED_TABLE_COSTINFO,   //成本类
					AuthRightType.WAPP_APP_CENTRALIZED_TABLE_CONNECTED_SECHEDULE,   //并网计划表
					AuthRightType.WAPP_APP_CENTRALIZED_TABLE_RESTRICTED_REPORT,   //限电报表
					AuthRightType.WAPP_APP_CENTRALIZED_TABLE_MARKET_DEALING,   //市场交易报表
					AuthRightType.WAPP_APP_CENTRALIZED_STATION_ALARM,//电站列表增加告警管理
			};
			// Records group type 2 in the shared LocalData before the list is built; no other
			// branch changes the group type.
			LocalData.getInstance().setGroupType(2);
			setAuthRIghtEntries(authRightTypes);
		} else {
			// every right type, each one its own parent
			mAuthRightList = new AuthRightEntry[AuthRightType.values().length];
			for (int i = 0; i < mAuthRightList.length; i++) {
				mAuthRightList[i] = new AuthRightEntry();
				AuthRightType type = AuthRightType.values()[i];
				mAuthRightList[i].mAuthRight = type;
				mAuthRightList[i].mParentAuthRight = type;
				mAuthRightList[i].mServerUrl = "http://203.0.113.10:8080/";
			}
		}

		// Reached by every branch, including the fallback, so any successful properties load
		// returns true.
		return true;
	}
	
	/**
	 * Replaces the current list with one entry per given type, in the same order and with the
	 * shared simulation URL; the parent is left unset. An empty array yields a zero-length list.
	 */
	private void setAuthRIghtEntries(AuthRightType[] authRight) {
		mAuthRightList = new AuthRightEntry[authRight.length];
		for(int i=0; i < authRight.length; i++){
			mAuthRightList[i] = new AuthRightEntry();
			mAuthRightList[i].mAuthRight = authRight[i];
			mAuthRightList[i].mServerUrl = "http://203.0.113.10:8080/";
		}
		
	}

	@Override
	public String toString() {
		return "AuthRightRetMsg [mAuthRightList="
				+ Arrays.toString(mAuthRightList) + ", mExterns=" + mExterns
				+ "]";
	}

	public AuthRightEntry[] getAuthRightList() {
		return mAuthRightList;
	}

	public String getExterns() {
		return mExterns;
	}

	@Override
	public synchronized void setServerRet(ServerRet sRet){
		mRetCode = sRet;
	}
	public ServerRet getRetCode(){
	    return mRetCode;
	}
}
