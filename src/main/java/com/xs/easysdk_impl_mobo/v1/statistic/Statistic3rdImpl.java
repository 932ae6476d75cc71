/*
 * Forwards game analytics to the LoggerEventsManager singleton for the SDK's statistic and account
 * protocols. Typed hooks such as event_pay or event_levelup log directly on the caller's thread.
 * String commands reach efunTrace through callFunction and are parsed and logged on the UI thread.
 * efunTrace uses the activity stored by onMainActivityCreate, so that method must run before any
 * trace. The statistic listener must be set before onMainActivityCreate, which reports init
 * success through it.
 */
package com.xs.easysdk_impl_mobo.v1.statistic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.Easy3rdListener;
import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.Account3rdListener;
import com.xs.easysdk.core.v1.modules.account.Account3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;
import com.xs.easysdk.core.v1.modules.statistic.Statistic3rdProtocol;

import java.lang.reflect.Method;
import java.util.Map;

import mobi.ixvolio.superarrow.LoggerEventsManager;

import org.json.JSONObject;

////////////////////////////////////////
//tat ca cac ham callback
public  class  Statistic3rdImpl extends Easy3rdImplBase implements Account3rdProtocol, Statistic3rdProtocol
{
	private static  final String TAG="Account3rdImpl_xiaomi";

	protected Account3rdListener m_account_listener;
	/**
	 * Must be non-null by the time onMainActivityCreate runs, since it is called there without a
	 * check.
	 */
	private Easy3rdListener m_statistic_listener;
	/**
	 * Null until onMainActivityCreate stores it; efunTrace posts its parsing onto this activity's
	 * UI thread.
	 */
	private Activity mActivity;
	@Override
	public Easy3rdProtocol.Status_Init getStatusInit()
	{
		return super.getStatusInit();
	}

	@Override
	public void setStatusInit(Easy3rdProtocol.Status_Init status)
	{
		super.setStatusInit(status);
	}
	
    @Override
    public void setAccount3rdListener(Account3rdListener listener) {
        m_account_listener = listener;
    }

    @Override
    public void setStatistic3rdListener(Easy3rdListener listener) {
        m_statistic_listener = listener;
    }

	@Override
	public void onMainActivityCreate(Activity activity,Bundle savedInstanceState) 
	{
	    mActivity=activity;	    
	    m_statistic_listener.onInitSuccess();
	}
	
	@Override
	public void onMainActivityPause(Activity activity) 
	{
	}

	@Override
	public void onMainActivityStop(Activity activity) 
	{
	}

	@Override
	public void onMainActivityDestroy(Activity activity)
	{
	}

	@Override
	public  void onMainActivityResume(Activity activity) 
	{	    
	}

	@Override
	public void onMainActivityResult(Activity activity,
			int requestCode, int resultCode, Intent data) 
	{
	}
	
	@Override
	public void onMainActivityStart(Activity activity) 
	{
	}

	@Override
	public  boolean onMainActivityKeyDown(Activity activity,int keyCode, KeyEvent event)
	{
		// Reports every key as unhandled.
		return false;
	}

	@Override
	public void onMainActivityConfigurationChanged(Activity activity,Configuration config) 
	{
	}

	@Override
	public  void login(AccountInfo info) 
	{		
	}

	@Override
	public void logout() 
	{
	}
	
	@Override
	public void initInGame() 
	{
	}
			
	private Account3rdListener getAccount3rdListener()
	{
		return m_account_listener;
	}
	
    @Override
    public String callFunction(String functionname, String jsonparameters) 
    {
     	Log.e("mobotrace:",functionname + "  " + jsonparameters);
    	// Only "efunTrace" is dispatched, and any name gets an empty string back because the trace
    	// work runs later on the UI thread.
    	if(functionname.equals("efunTrace"))
    	{
    		efunTrace(jsonparameters);
    	}
    	
    	return "";
    }
    
    
    
    @Override 
    public boolean isSupportFunction(String functionname) 
    {    	    	
    	Method respond = null;
    	Class clazz=this.getClass();
		// Only methods declared on the runtime class count, private ones included and inherited
		// ones not, matched by name alone. So "efunTrace" and "getAccount3rdListener" both give
		// true.
		Method[] methods = clazz.getDeclaredMethods();	
    	for (Method method : methods) 
    	{
    		if (method.getName().equals(functionname)) 
    		{
    			respond = method;	
    			break;
    		}
		}
    	if(respond != null)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    	
    }
    
    @Override 
    public  String  getInfo()
    {
    	return "";
    }
    
    public void efunTrace(String strjson)
    {
    	Log.e("mobotrace:",strjson);
    	final String strJson = strjson;
    	mActivity.runOnUiThread(new Runnable() 
	    {
    		
	  	        @Override
	  	        public void run() 
	  	        {
	  	        	try
	  	        	{
						// Both "event" and "ept" must be present. A missing key, malformed JSON or
						// an unparsable amount throws, is caught below, and drops the whole event
						// with only a log line.
						JSONObject jsonObject = new JSONObject(strJson);
						String event  = jsonObject.getString("event");
						String ept  = jsonObject.getString("ept");
						
						Log.e("mobotrace", "event="+event);
						
						if(event.equals("CreateRole"))
						{
							LoggerEventsManager.getInstance().logCreatedCharacter();
						}
						
						if(event.equals("GuideOver"))
						{
							LoggerEventsManager.getInstance().logCompleteMobileTutorial();
						}
						
						
						if(event.equals("Charge"))
						{
							String amount_str = jsonObject.getString("amount");
							
							// Parsed as a double and truncated toward zero, so "9.99" logs a
							// purchase of 9.
							Double amount_d = Double.parseDouble(amount_str);
							int amount = amount_d.intValue();
							
							LoggerEventsManager.getInstance().logPurchase(amount);
	  	                	Log.e("mobotrace", "Charge");
						}
						else
						{
	  	                	Log.e("mobotrace", "trackEvent send");
						}
	  	            } 
	  	        	catch (Exception e)
	  	        	{
	  	        		Log.e("mobotrace", "exception");
	  					e.printStackTrace();
	  				}
	  	        } 
  	    });
    }

    @Override
    public void event_createRole(String accountId, String roleId)
    {
        LoggerEventsManager.getInstance().logCreatedCharacter();
    }

    @Override
    public void event_pay(String orderId, String sku, String price, String cuurencyType)
    {
        // Truncates like the Charge trace: "4.99" logs 4. A non-numeric price throws
        // NumberFormatException to the caller.
        LoggerEventsManager.getInstance().logPurchase(Double.valueOf(price).intValue());
    }

    @Override
    public void event_register(String accountId)
    {
        LoggerEventsManager.getInstance().logSingleEvent(LoggerEventsManager.SIGNUP_SUCCESS);
    }

    @Override
    public void event_login(String accountId)
    {
        LoggerEventsManager.getInstance().logSingleEvent(LoggerEventsManager.LOGIN_SUCCESS);
    }

    @Override
    public void event_levelup(String level)
    {
        // Needs an integer string: "12" logs 12, while "12.0" throws NumberFormatException.
        LoggerEventsManager.getInstance().logLevelUp(Long.parseLong(level));
    }

    @Override
    public void event_deepLink(String link)
    {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        LoggerEventsManager.getInstance().logEvent("deep_link", bundle);
    }

    @Override
    public void event(String name, String label, Map<String, Object> value)
    {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        // Entries are written after "label", so an entry keyed "label" replaces it. Each value is
        // stored as String.valueOf text, so null becomes "null".
        for (Map.Entry<String, Object> entry : value.entrySet())
        {
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        LoggerEventsManager.getInstance().logEvent(name, bundle);
    }
}
