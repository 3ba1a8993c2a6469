/*
 * Runs a maintenance test screen that sends plant, asset and alarm queries to the server and shows
 * whatever object comes back. onCreate fetches the singleton managers, reads the server addresses
 * and the station id once, finds the views and makes this activity the listener of every button.
 * onClick turns the pressed button into one request call and passes mHandler, so each result
 * arrives later as a Message. Device ids typed into the text boxes are parsed as longs at click
 * time. mHandler picks a branch by msg.what and checks the payload type. It then either writes the
 * station asset summary into mInfo, or splits the object's toString into lines and opens TestShow
 * with it through the shared intent.
 */
package com.altania.wapp.ui.maintain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.alarmmgr.LimitAlarmList;
import com.altania.wapp.business.alarmmgr.LimitAlarmNumInfo;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.IAssetMgr;
import com.altania.wapp.business.asset.assetall.AssetAllList;
import com.altania.wapp.business.asset.assetall.StationAllInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantBoostTransformerInfo;
import com.altania.wapp.business.plant.PlantBoxTransformerInfo;
import com.altania.wapp.business.plant.PlantBusBoxInfo;
import com.altania.wapp.business.plant.PlantColStaMeterInfo;
import com.altania.wapp.business.plant.PlantCombinerboxInfo;
import com.altania.wapp.business.plant.PlantConInverterInfo;
import com.altania.wapp.business.plant.PlantDauInfo;
import com.altania.wapp.business.plant.PlantEmiInfo;
import com.altania.wapp.business.plant.PlantGatewayMeterInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantNonProductionMeterInfo;
import com.altania.wapp.business.plant.PlantPVDetailsInfo;
import com.altania.wapp.business.plant.PlantPhoCabinetInfo;
import com.altania.wapp.business.plant.PlantPhoScreenInfo;
import com.altania.wapp.business.plant.PlantPidInfo;
import com.altania.wapp.business.plant.PlantPowerQualityDevInfo;
import com.altania.wapp.business.plant.PlantPowerRadIntCurveInfo;
import com.altania.wapp.business.plant.PlantProductionMeterInfo;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.business.plant.PlantTransformerInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, so one onClick serves every button registered in onCreate;
 * request results come back through mHandler, and the return values of the request calls are not
 * used here.
 */
public class TestInterface extends Activity implements View.OnClickListener
{

	/**
	 * Updated only by the asset download result (code 59): it shows the StationAllInfo text, or
	 * "NULL" when an OK reply carries none; every other result opens TestShow instead of touching
	 * this view.
	 */
	private TextView mInfo;

	/**
	 * Each EditText below is read only when its own button is pressed, and its whole text must
	 * parse as a long id; pvId belongs to the PV detail button.
	 */
	private EditText pvId;

	private EditText areaId;

	private EditText subArrayId;

	private EditText inverterId;
	
	private EditText dauId;
	
	private EditText transformerId;
	
	private EditText busBoxId;
	
	private EditText conInverter;
	
	private EditText pIDid;
	
	/**
	 * These fields follow the same rule: one text box per device button, parsed with
	 * Long.parseLong at click time and not checked before that.
	 */
	private EditText combinerBoxId;
	private EditText boxTransformerId;
	private EditText emiId;
	private EditText gatewayMeterId;
	private EditText colStaMeterId;
	private EditText productMeterId;
	private EditText nonProductMeterId;
	private EditText powerQualityId;
	private EditText phoScreenId;
	private EditText phoCabinetId;
	private EditText boostTransformerId;
	
	/**
	 * Set to this activity in onCreate and used by both the handler and onClick for toasts; it
	 * stays null until onCreate runs.
	 */
	private Context mContext;

	/**
	 * Singleton managers fetched in onCreate; each request call receives mHandler and reports back
	 * through it.
	 */
	private IAssetMgr mAssetMgr;

	private IPlantInfoProvider mPlantInfoProvider;
	
	private IAlarmMgr mAlarmMgr;
	
	/**
	 * Station-management server address, read once in onCreate and reused by every plant request;
	 * a later change to the stored address is not seen until the activity is created again.
	 */
	String stationUrl;
	
	/**
	 * Alarm-management server address, read once in onCreate and used by both limit alarm buttons.
	 */
	private String alarmUrl;
	/**
	 * Shared query parameters holding only stationId, filled once in onCreate and passed to most
	 * plant requests; the alarm and power-curve buttons build fresh maps, so they pick up the
	 * station id current at click time.
	 */
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * One Intent reused for every result: its target is set to TestShow once in onCreate, and each
	 * result overwrites the same showString extra before startActivity, so each launch carries
	 * only the newest text.
	 */
	private Intent intent = new Intent();

	/**
	 * Latest formatted result text; it is written by the handler and only used to fill the intent
	 * extra.
	 */
	private String showString;




	/**
	 * Created without a Looper argument while the activity object is built, which Android does on
	 * the main thread, so handleMessage runs on the UI thread and may update views and start
	 * activities.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);
			// msg.what chooses the branch and an instanceof check guards each cast, so a null
			// payload or one of another type is dropped without a crash and without any display.
			switch (msg.what) {
			// Asset download result. The OK toast appears for any message with this code, even
			// when the payload is not an AssetAllList or the server code is not OK; only an OK
			// AssetAllList updates mInfo.
			case 59:
				Toast.makeText(mContext, "OK", Toast.LENGTH_SHORT).show(); 

				if(msg.obj instanceof AssetAllList)
				{
					AssetAllList data = (AssetAllList) msg.obj;
					// A non-OK return code leaves mInfo showing whatever it held before.
					if (data.getRetCode() == ServerRet.OK) 
					{
						// getStationAllInfo may still be null on an OK reply; that case shows the
						// literal text NULL rather than calling toString on null.
						StationAllInfo stationAllInfo=data.getStationAllInfo();	
						if(stationAllInfo==null)
						{
							mInfo.setText("NULL");
						}
						else
						{
							mInfo.setText(stationAllInfo.toString());
						}
						
					}
				}

				break;
			// Codes 501 to 508 and 511 to 524 each expect one plant info type and share the same
			// body: commas in toString become line breaks and TestShow opens with the text. Codes
			// 509 and 510 have no branch and reach default.
			case 501:
			{
				if(msg.obj instanceof PlantInfo)
				{
					PlantInfo data = (PlantInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					// Example: a toString of "id=7, name=A1" becomes "id=7\n name=A1"; only commas
					// are replaced, so the space after each comma starts the next line, and a
					// comma inside a value also splits it.
					intent.putExtra("showString", showString);
					// Each matching result launches TestShow again; nothing here waits for or
					// reuses an earlier launch.
					startActivity(intent) ;


				}
			}

			break;
			case 502:

			{
				if(msg.obj instanceof PlantAreaInfo)
				{
					PlantAreaInfo data = (PlantAreaInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
					
				}
			}
			break;

			case 503:
				if(msg.obj instanceof PlantSubarrayInfo)
				{
					PlantSubarrayInfo data = (PlantSubarrayInfo) msg.obj;
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 504:
				if(msg.obj instanceof PlantInverterInfo)
				{
					PlantInverterInfo data = (PlantInverterInfo) msg.obj;
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 505:
				if(msg.obj instanceof PlantDauInfo)
				{
					PlantDauInfo data = (PlantDauInfo) msg.obj;
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 506:
				if(msg.obj instanceof PlantTransformerInfo)
				{
					PlantTransformerInfo data = (PlantTransformerInfo) msg.obj;
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 507:
				if(msg.obj instanceof PlantConInverterInfo)
				{
					PlantConInverterInfo data=(PlantConInverterInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 508:
				if(msg.obj instanceof PlantCombinerboxInfo)
				{
					PlantCombinerboxInfo data=(PlantCombinerboxInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;	
			case 511:
				if(msg.obj instanceof PlantEmiInfo)
				{
					PlantEmiInfo data=(PlantEmiInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 512:
				if(msg.obj instanceof PlantBusBoxInfo)
				{
					PlantBusBoxInfo data=(PlantBusBoxInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 513:
				if(msg.obj instanceof PlantBoxTransformerInfo)
				{
					PlantBoxTransformerInfo data=(PlantBoxTransformerInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 514:
				if(msg.obj instanceof PlantGatewayMeterInfo)
				{
					PlantGatewayMeterInfo data=(PlantGatewayMeterInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 515:
				if(msg.obj instanceof PlantColStaMeterInfo)
				{
					PlantColStaMeterInfo data=(PlantColStaMeterInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 516:
				if(msg.obj instanceof PlantProductionMeterInfo)
				{
					PlantProductionMeterInfo data=(PlantProductionMeterInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 517:
				if(msg.obj instanceof PlantNonProductionMeterInfo)
				{
					PlantNonProductionMeterInfo data=(PlantNonProductionMeterInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 518:
				if(msg.obj instanceof PlantPidInfo)
				{
					PlantPidInfo data=(PlantPidInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 519:
				if(msg.obj instanceof PlantPowerQualityDevInfo)
				{
					PlantPowerQualityDevInfo data=(PlantPowerQualityDevInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 520:
				if(msg.obj instanceof PlantPhoScreenInfo)
				{
					PlantPhoScreenInfo data=(PlantPhoScreenInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 521:
				if(msg.obj instanceof PlantPhoCabinetInfo)
				{
					PlantPhoCabinetInfo data=(PlantPhoCabinetInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 522:
				if(msg.obj instanceof PlantBoostTransformerInfo)
				{
					PlantBoostTransformerInfo data=(PlantBoostTransformerInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;
			case 523:
				if(msg.obj instanceof PlantPVDetailsInfo)
				{
					PlantPVDetailsInfo data=(PlantPVDetailsInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;	
			case 524:
				if(msg.obj instanceof PlantPowerRadIntCurveInfo)
				{
					PlantPowerRadIntCurveInfo data=(PlantPowerRadIntCurveInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
					
				}
				break;	
			// Alarm results: case 5 expects LimitAlarmNumInfo and case 6 LimitAlarmList, both
			// shown the same way as the plant results.
			case 5:
				
				if(msg.obj instanceof LimitAlarmNumInfo)
				{
					LimitAlarmNumInfo data=(LimitAlarmNumInfo) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
				}
				break;	
			case 6:
				
				if(msg.obj instanceof LimitAlarmList)
				{
					LimitAlarmList data=(LimitAlarmList) msg.obj;
					
					//预备显示段
					
					showString = data.toString().replace(",", "\n");
					intent.putExtra("showString", showString);
					startActivity(intent) ;
				}
				break;	
			// Any other code, including 509 and 510, is ignored without a toast or display.
			default:
				break;
			}


		}		
	};




	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(R.layout.test_interface_maintain);
		mContext = this;
		// The target activity is fixed once here; the handler branches only replace the extra and
		// launch.
		intent.setClass(this,TestShow.class) ;

		mAssetMgr = AssetMgrImpl.getInstance();
		mPlantInfoProvider = PlantInfoProviderImpl.getInstance();	
		mAlarmMgr=AlarmMgrImpl.getInstance();
		
		// Both addresses are looked up once per activity creation; the asset download button
		// instead asks for the fixed-management address at each click.
		stationUrl= SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
		alarmUrl=SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
		
		// The station id is copied into map now, so later changes to the stored station id are not
		// seen by the plant requests that use map.
		map.put("stationId", LocalData.getInstance().getStationId());

		// Every id here must exist in test_interface_maintain; a missing view yields null, and the
		// first use of that field throws.
		mInfo = (TextView)findViewById(R.id.info_text);
		areaId = (EditText) findViewById(R.id.edit_area);
		subArrayId = (EditText) findViewById(R.id.edit_subarry);
		inverterId = (EditText) findViewById(R.id.edit_inverter);
		conInverter= (EditText) findViewById(R.id.edit_conInverter);
		dauId = (EditText) findViewById(R.id.edit_dau);
		transformerId = (EditText) findViewById(R.id.edit_transformer);
		busBoxId = (EditText) findViewById(R.id.edit_bus_box);
		pIDid = (EditText) findViewById(R.id.edit_pid);
		combinerBoxId = (EditText) findViewById(R.id.edit_combiner_box);
		boxTransformerId = (EditText) findViewById(R.id.edit_box_transformer);
		emiId = (EditText) findViewById(R.id.edit_emi);
		gatewayMeterId = (EditText) findViewById(R.id.edit_gateway_meter);
		colStaMeterId = (EditText) findViewById(R.id.edit_colsta_meter);
		productMeterId = (EditText) findViewById(R.id.edit_product_meter);
		nonProductMeterId = (EditText) findViewById(R.id.edit_non_product_meter);
		powerQualityId = (EditText) findViewById(R.id.edit_power_quality);
		phoScreenId = (EditText) findViewById(R.id.edit_pho_screen);
		phoCabinetId = (EditText) findViewById(R.id.edit_pho_cabinet);
		boostTransformerId = (EditText) findViewById(R.id.edit_boost_transformer);
		pvId = (EditText) findViewById(R.id.edit_pv_detail);
		
		// The buttons are needed only to register this activity as their listener; onClick tells
		// them apart by view id.
		Button downloadAsset = (Button) findViewById(R.id.btn_download_asset);
		Button station = (Button) findViewById(R.id.btn_station);
		Button area = (Button) findViewById(R.id.btn_area);
		Button subArray = (Button) findViewById(R.id.btn_sub_array);
		Button inverter = (Button) findViewById(R.id.btn_inverter);
		Button cinverter = (Button) findViewById(R.id.btn_conInverter);
		Button dau = (Button) findViewById(R.id.btn_dau);
		Button transformer = (Button) findViewById(R.id.btn_transformer);
		Button busBox = (Button) findViewById(R.id.btn_bus_box);
		Button pid = (Button) findViewById(R.id.btn_pid);
		Button combinerBox = (Button) findViewById(R.id.btn_combiner_box);
		Button boxTransformer = (Button) findViewById(R.id.btn_box_transformer);
		Button emi = (Button) findViewById(R.id.btn_emi);
		Button gatewayMeter = (Button) findViewById(R.id.btn_gateway_meter);
		Button colStaMeter = (Button) findViewById(R.id.btn_colsta_meter);
		Button productMeter = (Button) findViewById(R.id.btn_product_meter);
		Button nonProductMeter = (Button) findViewById(R.id.btn_non_product_meter);
		Button powerQuality = (Button) findViewById(R.id.btn_power_quality);
		Button phoScreen = (Button) findViewById(R.id.btn_pho_screen);
		Button phoCabinet = (Button) findViewById(R.id.btn_pho_cabinet);
		Button boostTransformer = (Button) findViewById(R.id.btn_boost_transformer);
		Button pv = (Button) findViewById(R.id.btn_pv_detail);
		Button limitAlarmNum = (Button) findViewById(R.id.btn_limit_num);
		Button limitAlarmInfo = (Button) findViewById(R.id.btn_limit_info);
		Button powerRadiation = (Button) findViewById(R.id.btn_power_radiation);
		downloadAsset.setOnClickListener(this);
		station.setOnClickListener(this);
		area.setOnClickListener(this);
		subArray.setOnClickListener(this);
		inverter.setOnClickListener(this);
		cinverter.setOnClickListener(this);
		dau.setOnClickListener(this);
		transformer.setOnClickListener(this);
		busBox.setOnClickListener(this);
		pid.setOnClickListener(this);
		combinerBox.setOnClickListener(this);
		boxTransformer.setOnClickListener(this);
		emi.setOnClickListener(this);
		gatewayMeter.setOnClickListener(this);
		colStaMeter.setOnClickListener(this);
		productMeter.setOnClickListener(this);
		nonProductMeter.setOnClickListener(this);
		powerQuality.setOnClickListener(this);
		phoScreen.setOnClickListener(this);
		phoCabinet.setOnClickListener(this);
		boostTransformer.setOnClickListener(this);
		pv.setOnClickListener(this);
		limitAlarmNum.setOnClickListener(this);
		limitAlarmInfo.setOnClickListener(this);
		powerRadiation.setOnClickListener(this);
	}

	/**
	 * Turns one button press into one asynchronous request whose result arrives in mHandler;
	 * onClick itself shows nothing except the invalid id toast.
	 */
	@Override
	public void onClick(View view) {
		// Only NumberFormatException is caught, so the catch covers the id parsing; any other
		// exception from a request call propagates out of onClick.
		try {
		switch (view.getId()) {
		case R.id.btn_download_asset:
			// Uses the fixed-management address and the station id read at click time, unlike the
			// plant buttons, which reuse the values read in onCreate.
			mAssetMgr.requestBlueprintAll(mHandler , SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_FIXED_MAN), LocalData.getInstance().getStationId());
			break;
		case R.id.btn_station:
			// The station request needs no typed id; it sends only the stationId held in map.
			mPlantInfoProvider.requestPlantInfo(mHandler, stationUrl, map, null);
			break;
		case R.id.btn_area:
			// The id field must hold a decimal long, with an optional sign, within Long's range.
			// Empty text, spaces, letters or an out-of-range number make Long.parseLong throw
			// NumberFormatException, which onClick catches and reports with a toast instead of
			// sending the request. The same holds for every device button below.
			mPlantInfoProvider.requestAreaInfo(mHandler, stationUrl, Long.parseLong(areaId.getText().toString()), null, map);
			break;
		case R.id.btn_sub_array:
			mPlantInfoProvider.requestSubarryInfo(mHandler, stationUrl, Long.parseLong(subArrayId.getText().toString()), null, map);
			break;
		case R.id.btn_inverter:
			mPlantInfoProvider.requestInverterInfo(mHandler, stationUrl, Long.parseLong(inverterId.getText().toString()), null, map);
			break;
		case R.id.btn_conInverter:
			mPlantInfoProvider.requestConInverterInfo(mHandler, stationUrl, Long.parseLong(conInverter.getText().toString()), null, map);
			break;
		case R.id.btn_dau:
			// The DAU, transformer and combiner box requests pass the id straight before map,
			// without the null argument that the other device requests pass between them.
			mPlantInfoProvider.requestDauInfo(mHandler, stationUrl, Long.parseLong(dauId.getText().toString()), map);
			break;
		case R.id.btn_transformer:
			mPlantInfoProvider.requestTransformerInfo(mHandler, stationUrl, Long.parseLong(transformerId.getText().toString()), map);
			break;
		case R.id.btn_bus_box:
			mPlantInfoProvider.requestBusBoxInfo(mHandler, stationUrl, Long.parseLong(busBoxId.getText().toString()), null, map);
			break;
		case R.id.btn_pid:
			mPlantInfoProvider.requestPidInfo(mHandler, stationUrl, Long.parseLong(pIDid.getText().toString()), null, map);
			break;
		case R.id.btn_combiner_box:
			mPlantInfoProvider.requestCombinerBoxInfo(mHandler, stationUrl, Long.parseLong(combinerBoxId.getText().toString()), map);
			break;
		case R.id.btn_box_transformer:
			mPlantInfoProvider.requestBoxTransformerInfo(mHandler, stationUrl, Long.parseLong(boxTransformerId.getText().toString()), null, map);
			break;
		case R.id.btn_emi:
			mPlantInfoProvider.requestEmiInfo(mHandler, stationUrl, Long.parseLong(emiId.getText().toString()), null, map);
			break;
		case R.id.btn_gateway_meter:
			mPlantInfoProvider.requestGatewayMeterInfo(mHandler, stationUrl, Long.parseLong(gatewayMeterId.getText().toString()), null, map);
			break;
		case R.id.btn_colsta_meter:
			mPlantInfoProvider.requestColStaMeterInfo(mHandler, stationUrl, Long.parseLong(colStaMeterId.getText().toString()), null, map);
			break;
		case R.id.btn_product_meter:
			mPlantInfoProvider.requestProductionMeterInfo(mHandler, stationUrl, Long.parseLong(productMeterId.getText().toString()), null, map);
			break;
		case R.id.btn_non_product_meter:
			mPlantInfoProvider.requestNonProductionMeterInfo(mHandler, stationUrl, Long.parseLong(nonProductMeterId.getText().toString()), null, map);
			break;
		case R.id.btn_power_quality:
			mPlantInfoProvider.requestPowerQualityDevInfoInfo(mHandler, stationUrl, Long.parseLong(powerQualityId.getText().toString()), null, map);
			break;
		case R.id.btn_pho_screen:
			mPlantInfoProvider.requestPhoScreenInfo(mHandler, stationUrl, Long.parseLong(phoScreenId.getText().toString()), null, map);
			break;
		case R.id.btn_pho_cabinet:
			mPlantInfoProvider.requestPhoCabinetInfo(mHandler, stationUrl, Long.parseLong(phoCabinetId.getText().toString()), null, map);
			break;
		case R.id.btn_boost_transformer:
			mPlantInfoProvider.requestBoostTransformerInfo(mHandler, stationUrl, Long.parseLong(boostTransformerId.getText().toString()), null, map);
			break;
		case R.id.btn_pv_detail:
			mPlantInfoProvider.requestPVDetailsInfo(mHandler, stationUrl, Long.parseLong(pvId.getText().toString()), null, map);
			break;
		case R.id.btn_limit_num:
			// Builds a new parameter map on each press, so the station id is read at that moment.
			Map<String, String> data = new HashMap<String, String>();
			data.put("stationId", LocalData.getInstance().getStationId());
			mAlarmMgr.requestLimitAlarmNum(mHandler, alarmUrl, data, null);
			break;
		case R.id.btn_limit_info:
			Map<String, String> data1 = new HashMap<String, String>();
			// Requests page 1 with page size 50; both numbers go out as the strings "1" and "50".
			data1.put("pageNumber", String.valueOf(1));
			data1.put("pageSize", String.valueOf(50));
			data1.put("stationId", LocalData.getInstance().getStationId());
			mAlarmMgr.requestLimitAlarmInfo(mHandler, alarmUrl, data1 , null);
			break;
		case R.id.btn_power_radiation:
			Map<String, String> data2 = new HashMap<String, String>();
			data2.put("stationId", LocalData.getInstance().getStationId());
			// Unlike the device requests, this one takes no id and no null argument; the handler's
			// 524 branch expects its PlantPowerRadIntCurveInfo result.
			mPlantInfoProvider.requestPowerRadIntCurveInfo(mHandler, stationUrl,data2);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
		} catch (NumberFormatException e) {
			// Nothing is sent when parsing fails; the text box keeps its content so it can be
			// corrected and the button pressed again.
			Toast.makeText(mContext, "Invalid id", Toast.LENGTH_SHORT).show();
		}
	}

}
