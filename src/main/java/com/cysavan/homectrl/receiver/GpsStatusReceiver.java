/*
 * Watches the allowed-location-providers secure setting through a ContentObserver and reports the
 * resulting on or off state to a GpsStatusListenr. The constructor registers the observer, and
 * unregister removes it. isLocationEnabled is a separate static check that picks which setting to
 * read by Android version.
 */
package com.cysavan.homectrl.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cysavan.homectrl.IpsLocationSDK;
import com.cysavan.homectrl.utils.GpsUtils;
import com.cysavan.homectrl.utils.L;

public class GpsStatusReceiver {
	private LocationManager mLocationManager;
	private Context mContext;
	private GpsStatusListenr mGpsStatusListenr;
	public GpsStatusReceiver(Context context,GpsStatusListenr gpsStatusListenr) {
		mContext = context;
		mGpsStatusListenr = gpsStatusListenr;
		registerGpsReceiver();
	}

	public void registerGpsReceiver(){
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		// Passing false means only this exact URI notifies, not URIs below it; mGpsMonitor already
		// exists here because field initializers run before the constructor body.
		mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);
	}

    public void unregister() {
    	try {
			if(mGpsMonitor!=null){
				mContext.getContentResolver().unregisterContentObserver(mGpsMonitor);
			}
		}catch (Exception e){
			L.e(MyReceiverUtil.TAG,e.toString());
		}
    }





	public static boolean isLocationEnabled(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			int locationMode = 0;
			try
			{
				// On KitKat and later the location mode setting decides: a missing setting counts
				// as disabled, and any mode other than off counts as enabled.
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			}
			catch (Settings.SettingNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}

			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}
		else
		{
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}


    /**
     * With a null Handler, onChange is called directly on the thread that delivers the change, not
     * posted to a looper, so listener calls arrive on that thread.
     */
    private ContentObserver mGpsMonitor = new ContentObserver(null){
    	
    		@Override
    		public void onChange(boolean selfChange) {
    		    super.onChange(selfChange);
    		    boolean enabled = GpsUtils.isOPen(IpsLocationSDK.context);
				if(enabled){
					mGpsStatusListenr.stateOn();
				}else {
					mGpsStatusListenr.stateOff();
				}
    		    L.e(MyReceiverUtil.TAG,"gps enabled? " + enabled);
    	}
    	
    };
    
	public interface GpsStatusListenr {

		public void stateOn();

		public void stateOff();

	}
}
