/*
 * Turns result messages into something visible on a test screen. Each message code expects one
 * result type in msg.obj. A matching payload is converted to text, and most codes then store that
 * text as the "showString" extra of the owner's shared intent and launch it; code 59 writes it
 * straight into a text view instead. The handler keeps the TestInterface it was built with and
 * reads and writes that object's showString, intent, mContext and mInfo fields, so those must be
 * set up before the first message arrives. A payload of the wrong type, or a code with no branch,
 * changes nothing.
 */
package com.altania.wapp.ui.maintain;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.business.alarmmgr.LimitAlarmList;
import com.altania.wapp.business.alarmmgr.LimitAlarmNumInfo;
import com.altania.wapp.business.asset.assetall.AssetAllList;
import com.altania.wapp.business.asset.assetall.StationAllInfo;
import com.altania.wapp.business.common.ServerRet;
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

/**
 * The implicit Handler() constructor binds to the looper of the thread that builds this object.
 * The toast, text view and startActivity calls below expect that looper to be the UI thread, so
 * the handler has to be created there.
 */
class MaintainMessageHandler extends Handler {
	
	/**
	 * Owner object whose public fields are both read and overwritten here. After each intent-path
	 * message, showString holds the text of the most recent payload.
	 */
	final TestInterface activity;
	
	MaintainMessageHandler(TestInterface activity){
		this.activity = activity;
	}

    /**
     * Dispatches on msg.what. Every branch first tests msg.obj with instanceof, which is also
     * false for null. A missing or mistyped payload therefore just breaks out with no feedback
     * instead of throwing ClassCastException.
     */
    @Override  
    public void handleMessage(Message msg) {   
        // Handler's base handleMessage does nothing, so calling it first adds no behaviour to the
        // branches below.
        super.handleMessage(msg);   
        // each result is shown as text, one field per line
        switch (msg.what) {

        // Code 5 expects a LimitAlarmNumInfo; instanceof also accepts a subclass of it.
        case 5:
        	LimitAlarmNumInfo limitAlarmNumInfo;
            if(!(msg.obj instanceof LimitAlarmNumInfo)){
            	break;
            }
        	limitAlarmNumInfo = (LimitAlarmNumInfo) msg.obj;
        	
        	// Every comma in the toString output becomes a line break. For example "a=1,b=2" turns
        	// into the two lines "a=1" and "b=2". A comma inside a value is split as well.
        	activity.showString = limitAlarmNumInfo.toString()
        			.replace(",","\n");
        	// The same intent object is reused for every result. putExtra with an existing key
        	// replaces the old value, so each launch carries only the latest showString.
        	activity.intent.putExtra("showString", activity.showString);
        	// Launches whatever target the owner built into its intent; this handler never changes
        	// the intent's target, only its extra.
        	activity.startActivity(activity.intent);
        	break;
        	
        // Code 6 follows the code 5 steps exactly, but for a LimitAlarmList payload.
        case 6:
        	LimitAlarmList limitAlarmInfo;
            if(!(msg.obj instanceof LimitAlarmList)){
            	break;
            }
        	limitAlarmInfo = (LimitAlarmList) msg.obj;
        	
        	activity.showString = limitAlarmInfo.toString().replace(",","\n");
        	activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;	
        	
        // Code 59 differs from every other branch: it shows the "OK" toast before checking the
        // payload. The toast therefore appears even when msg.obj is not an AssetAllList or the
        // server result is not OK.
        case 59:
        	Toast.makeText(activity.mContext, "OK", Toast.LENGTH_SHORT).show();
        	AssetAllList assetAllInfo;
        	if(!(msg.obj instanceof AssetAllList)){
        		break;
        	}
            assetAllInfo = (AssetAllList) msg.obj;
            // A reply whose return code is not ServerRet.OK is dropped after the toast, and mInfo
            // keeps its previous text.
            if (assetAllInfo.getRetCode() != ServerRet.OK){
            	break;
            }
            StationAllInfo data = assetAllInfo.getStationAllInfo();
            // A successful reply without station data writes the literal text NULL, so the empty
            // case still shows up on screen.
            if (data == null){
            	activity.mInfo.setText("NULL");
            }
            else{
            	// Unlike the other branches, this shows the raw toString on one view, without the
            	// comma-to-newline step and without starting an activity.
            	activity.mInfo.setText(data.toString());
            }
            break;
            
        // Codes 501 to 508 and 511 to 524 each map to one plant result class and repeat the code 5
        // steps: type check, comma-to-newline text, store in showString and the intent, launch. A
        // message with 509 or 510 reaches no branch.
        case 501:
        	PlantInfo plantInfo;
            if(!(msg.obj instanceof PlantInfo)){
            	break;
            }
            plantInfo = (PlantInfo) msg.obj;
            
        	// The text is built from the payload's toString, so the lines shown depend entirely on
        	// how PlantInfo formats itself.
        	activity.showString = plantInfo.toString()
        			.replace(",","\n");
        	activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        // Each branch accepts exactly one class or its subclasses. A different plant result sent
        // with code 502 is ignored rather than shown.
        case 502:
        	PlantAreaInfo plantAreaInfo;
            if(!(msg.obj instanceof PlantAreaInfo)){
            	break;
            }
            plantAreaInfo = (PlantAreaInfo) msg.obj;
            
           	activity.showString = plantAreaInfo.toString()
                     .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
            break;
            
        case 503:
        	PlantSubarrayInfo plantSubarrayInfo;
            if(!(msg.obj instanceof PlantSubarrayInfo)){
            	break;
            }
            plantSubarrayInfo = (PlantSubarrayInfo) msg.obj;
            
           	activity.showString = plantSubarrayInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        // Code 504 is checked only against PlantInverterInfo. PlantConInverterInfo has its own
        // code, 507.
        case 504:
        	PlantInverterInfo plantInverterInfo;
            if(!(msg.obj instanceof PlantInverterInfo)){
            	break;
            }
            plantInverterInfo = (PlantInverterInfo) msg.obj;
            
        	activity.showString = plantInverterInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break; 
        	
        case 505:
        	PlantDauInfo plantDauInfo;
            if(!(msg.obj instanceof PlantDauInfo)){
            	break;
            }
            plantDauInfo = (PlantDauInfo) msg.obj;
            
            activity.showString = plantDauInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break; 
        	
        case 506:
        	PlantTransformerInfo plantTransformerInfo;
            if(!(msg.obj instanceof PlantTransformerInfo)){
            	break;
            }
            plantTransformerInfo = (PlantTransformerInfo) msg.obj;
            
         	activity.showString = plantTransformerInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break; 
        	
        case 507:
        	PlantConInverterInfo plantConInverterInfo;
            if(!(msg.obj instanceof PlantConInverterInfo)){
            	break;
            }
            plantConInverterInfo = (PlantConInverterInfo) msg.obj;
            
         	activity.showString = plantConInverterInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break; 
        	
        case 508:
        	PlantCombinerboxInfo plantCombinerboxInfo;
            if(!(msg.obj instanceof PlantCombinerboxInfo)){
            	break;
            }
            plantCombinerboxInfo = (PlantCombinerboxInfo) msg.obj;
            
          	activity.showString = plantCombinerboxInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break; 
        	
        // After 508, numbering in this switch resumes at 511.
        case 511:
        	PlantEmiInfo plantEmiInfo;
            if(!(msg.obj instanceof PlantEmiInfo)){
            	break;
            }
            plantEmiInfo = (PlantEmiInfo) msg.obj;
            
            activity.showString = plantEmiInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 512:
        	PlantBusBoxInfo plantBusBoxInfo;
            if(!(msg.obj instanceof PlantBusBoxInfo)){
            	break;
            }
            plantBusBoxInfo = (PlantBusBoxInfo) msg.obj;
            
         	activity.showString = plantBusBoxInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 513:
        	PlantBoxTransformerInfo plantBoxTransformerInfo;
            if(!(msg.obj instanceof PlantBoxTransformerInfo)){
            	break;
            }
            plantBoxTransformerInfo = (PlantBoxTransformerInfo) msg.obj;
            
          	activity.showString = plantBoxTransformerInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 514:
        	PlantGatewayMeterInfo plantGatewayMeterInfo;
            if(!(msg.obj instanceof PlantGatewayMeterInfo)){
            	break;
            }
            plantGatewayMeterInfo = (PlantGatewayMeterInfo) msg.obj;
            
           	activity.showString = plantGatewayMeterInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 515:
        	PlantColStaMeterInfo plantColStaMeterInfo;
            if(!(msg.obj instanceof PlantColStaMeterInfo)){
            	break;
            }
            plantColStaMeterInfo = (PlantColStaMeterInfo) msg.obj;
            
          	activity.showString = plantColStaMeterInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 516:
        	PlantProductionMeterInfo plantProductionMeterInfo;
            if(!(msg.obj instanceof PlantProductionMeterInfo)){
            	break;
            }
            plantProductionMeterInfo = (PlantProductionMeterInfo) msg.obj;
            
           	activity.showString = plantProductionMeterInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 517:
        	PlantNonProductionMeterInfo plantNonProductionMeterInfo;
            if(!(msg.obj instanceof PlantNonProductionMeterInfo)){
            	break;
            }
            plantNonProductionMeterInfo = (PlantNonProductionMeterInfo) msg.obj;
            
          	activity.showString = plantNonProductionMeterInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 518:
        	PlantPidInfo plantPidInfo;
            if(!(msg.obj instanceof PlantPidInfo)){
            	break;
            }
            plantPidInfo = (PlantPidInfo) msg.obj;
            
           	activity.showString = plantPidInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 519:
        	PlantPowerQualityDevInfo plantPowerQualityDevInfo;
            if(!(msg.obj instanceof PlantPowerQualityDevInfo)){
            	break;
            }
            plantPowerQualityDevInfo = (PlantPowerQualityDevInfo) msg.obj;
            
          	activity.showString = plantPowerQualityDevInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 520:
        	PlantPhoScreenInfo plantPhoScreenInfo;
            if(!(msg.obj instanceof PlantPhoScreenInfo)){
            	break;
            }
            plantPhoScreenInfo = (PlantPhoScreenInfo) msg.obj;
            
          	activity.showString = plantPhoScreenInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        // The local is named plantPhoCabinet rather than following the Info suffix of the other
        // branches; the steps are the same.
        case 521:
        	PlantPhoCabinetInfo plantPhoCabinet;
            if(!(msg.obj instanceof PlantPhoCabinetInfo)){
            	break;
            }
            plantPhoCabinet = (PlantPhoCabinetInfo) msg.obj;
            
        	activity.showString = plantPhoCabinet.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        case 522:
        	PlantBoostTransformerInfo plantBoostTransformerInfo;
            if(!(msg.obj instanceof PlantBoostTransformerInfo)){
            	break;
            }
            plantBoostTransformerInfo = (PlantBoostTransformerInfo) msg.obj;
            
          	activity.showString = plantBoostTransformerInfo.toString()
                    .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break; 
        	
        case 523:
        	PlantPVDetailsInfo plantPVDetailsInfo;
            if(!(msg.obj instanceof PlantPVDetailsInfo)){
            	break;
            }
            plantPVDetailsInfo = (PlantPVDetailsInfo) msg.obj;
            
           	activity.showString = plantPVDetailsInfo.toString()
                   .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        	
        // Last branch. The switch has no default, so any other code falls out with no effect.
        case 524:
        	PlantPowerRadIntCurveInfo plantPowerRadIntCurveInfo;
            if(!(msg.obj instanceof PlantPowerRadIntCurveInfo)){
            	break;
            }
            plantPowerRadIntCurveInfo = (PlantPowerRadIntCurveInfo) msg.obj;
            
           	activity.showString = plantPowerRadIntCurveInfo.toString()
                   .replace(",","\n");
            activity.intent.putExtra("showString", activity.showString);
            activity.startActivity(activity.intent);
        	break;
        }

    }  
}
