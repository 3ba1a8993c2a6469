/*
 * On every camera change, shows the fragment's info window dialog once when mIsShowInfoWindow is
 * set and clears that flag; on every change after that it dismisses the dialog. So with the flag
 * set, one camera change opens the dialog and the next closes it.
 */
package com.altania.wapp.ui.maintain.patrol;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class GoogleCameraChangeListener implements GoogleMap.OnCameraChangeListener
  {
    final GoogleMapFragment fragment;
    
    GoogleCameraChangeListener(GoogleMapFragment gmf)
    {
        fragment = gmf;
    }
    
    @Override
    public void onCameraChange(CameraPosition arg0)
    {
    	if (fragment.infoWindowDialog != null)
    	{
    		if (fragment.mIsShowInfoWindow)
	        {
	        	fragment.infoWindowDialog.show();
	        	fragment.mIsShowInfoWindow = false;
	        }
	        else
	        {
	        	fragment.infoWindowDialog.dismiss();
	        }
    	}
    }

}
