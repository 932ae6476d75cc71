/*
 * Generic module manager that loads one implementation per platform id by reflection, caches it,
 * and fans the main activity's lifecycle calls out to each. Platform ids come from getPlatformIds
 * in array order, and every loop except getPlatformInfo's stops at the first empty id.
 * onMainActivityCreate runs first: it stores the activity, builds config through initCfgMgr and
 * attaches a listener per platform. Init results come back through Easy3rdListenerImplBase, which
 * updates each impl's status. The combined outcome reaches the game listener at once if initInGame
 * already ran; otherwise it is held in intInitResult until initInGame is called.
 */
package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class EasyMgrBase<E> implements EasyGameProtocol {
	private static final String TAG = "EasySdk-ModuleMgr";

	EasyGameListener easy_game_listener;
	/**
	 * Cache from platform id to its loaded implementation; a failed load stores nothing, so the
	 * next lookup tries again.
	 */
	private Map<String, Object> s_map_3rd_impl = new HashMap<String, Object>();

	@Override 	
	public EasyGameListener getEasyGameListener() { 
		return easy_game_listener; 	
	} 
	@Override 	
	public void setEasyGameListener(EasyGameListener easy_game_listener) { 
		this.easy_game_listener = easy_game_listener; 	
	} 

	protected Activity activityMain;

	@SuppressWarnings("unchecked")
	public E get3rdImpl(){
		return get3rdImplByPlatformId(getCurImplId());
	}
	@SuppressWarnings("unchecked")
	public E get3rdImplByPlatformId(String platformId){
		if(!s_map_3rd_impl.containsKey(platformId)) {
			Log.e(TAG, "getModuleName "+getModuleName().toLowerCase());
			String strNameImplClass = "";
			if(getModuleName().toLowerCase().equals("pmt")){
				strNameImplClass = "com.xs.easysdk_impl_%s.v%s.%s.%sMeImpl";
			}else{
				strNameImplClass = "com.xs.easysdk_impl_%s.v%s.%s.%s3rdImpl";
			}
			strNameImplClass = String.format(strNameImplClass, platformId, getModuleVersion(), getModuleName().toLowerCase(), getModuleName());
			Log.d(TAG, "strNameImplClass:"+strNameImplClass);
			try{
				Class<?> cls = Class.forName(strNameImplClass);
				E _instance = (E) cls.newInstance();
				s_map_3rd_impl.put(platformId, _instance);
			}catch (Exception e1){
				Log.e(TAG, "can't find:" + strNameImplClass, e1);
				getEasyGameListener().onCallBack(Const_Module_Exception, e1.toString());
			}
		}
		return (E) s_map_3rd_impl.get(platformId);	
	}

	protected String curImplId;
	public String getCurImplId(){
		return curImplId;
	}
	public void setCurImplId(String implId){
		this.curImplId = implId;
	}

	public void updateStatusImpls_InitSuccess(String implId){
		Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(implId);
		impl.setStatusInit(Easy3rdProtocol.Status_Init.success);
	}

	public void updateStatusImpls_InitFailed(String implId){
		Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(implId);
		impl.setStatusInit(Easy3rdProtocol.Status_Init.failed);
	}

	/**
	 * True only when every impl before the first empty id reports success; an array that is empty
	 * or starts with an empty id gives true, and a=success, b=none gives false.
	 */
	public boolean checkStatusImpls_InitSuccess(){
		boolean bRet = true;
		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++){
			if (_platform_ids[i].equals("")){
				break;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			if (impl.getStatusInit() != Easy3rdProtocol.Status_Init.success){
				bRet = false;
				break;
			}
		}

		return bRet;
	}

	/**
	 * With ids {a,b}, failure is reported only once no impl is still none, and then only if at
	 * least one failed: a=success, b=failed gives true, while a=failed, b=none gives false.
	 */
	public boolean checkStatusImpls_InitFailed(){
		boolean bRet = false;

		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++){
			if (_platform_ids[i].equals("")){
				return bRet;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			if (impl.getStatusInit() == Easy3rdProtocol.Status_Init.none){
				return bRet;
			}
		}

		bRet = false;
		for(int i = 0; i < _platform_ids.length;i++){
			if (_platform_ids[i].equals("")){
				break;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			if (impl.getStatusInit() == Easy3rdProtocol.Status_Init.failed){
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	protected abstract String[] getPlatformIds();

	public abstract String getModuleName();
	public abstract String getModuleVersion();

	protected abstract void set3rdListener(String platformId);
	protected abstract void initCfgMgr(Context pContext);

	/**
	 * bInitOnCreate and bInitInGame record which entry points have run; intInitResult holds a
	 * deferred init code, -1 meaning none yet.
	 */
	protected boolean bInitOnCreate = false;
	protected boolean bInitInGame = false;
	protected int intInitResult = -1;

    @Override
    public void initInGame(){
        // Set before the impls start, so a result reported while they initialise goes straight to
        // the game listener instead of into intInitResult.
        bInitInGame = true;
        String[] _platform_ids = this.getPlatformIds();
        for(int i = 0; i < _platform_ids.length;i++) {
            if (_platform_ids[i].equals("")){
                return;
            }
            Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
            impl.initInGame();
        }

        // Delivers a result that arrived before initInGame and was stored by
        // Easy3rdListenerImplBase; -1 means none has come yet, so nothing is sent here.
        if (bInitOnCreate && bInitInGame){
            if (intInitResult != -1) {
                getEasyGameListener().onCallBack(intInitResult, "");
            }
        }
    }

	@Override 	
	public void onMainActivityCreate(Activity pActivity, Bundle savedInstanceState) {
		bInitOnCreate = true;

		this.activityMain = pActivity;

		// Config is built before any impl is loaded or notified.
		initCfgMgr(pActivity);

		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++) {
            String platform_id = _platform_ids[i];
            if (platform_id.equals("")) {
                break;
            }

            // Each platform's listener is attached before its impl receives onMainActivityCreate.
            set3rdListener(platform_id);

            Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			impl.onMainActivityCreate(pActivity, savedInstanceState);
        }
	} 	
	@Override 	
	public void onMainActivityDestroy(Activity mainActivity) { 		
		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++) {
			if (_platform_ids[i].equals("")){
				break;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			impl.onMainActivityDestroy(mainActivity);
		}
	} 	
	@Override 	
	public void onMainActivityPause(Activity mainActivity) { 
		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++) {
			if (_platform_ids[i].equals("")){
				break;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			impl.onMainActivityPause(mainActivity);
		}
	} 	
	@Override 	
	public void onMainActivityResume(Activity mainActivity) { 
		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++) {
			if (_platform_ids[i].equals("")){
				break;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			impl.onMainActivityResume(mainActivity);
		}
	} 	
	@Override 	
	public void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++) {
			if (_platform_ids[i].equals("")){
				break;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			impl.onMainActivityResult(mainActivity,requestCode,resultCode,data);
		}
	} 	
	@Override 	
	public void onMainActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++) {
			if (_platform_ids[i].equals("")){
				break;
			}
			Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
			impl.onMainActivityRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	} 	

    /**
     * Returns a JSON object mapping each platform id to its non-empty getInfo text; this loop does
     * not stop at empty ids, and any exception is logged, returning the entries collected so far.
     */
    public String getPlatformInfo(){
        JSONObject _resultJson = new JSONObject();
        try {
            String[] _platform_ids = this.getPlatformIds();
            for (int i = 0; i < _platform_ids.length; i++) {
                Easy3rdProtocol impl = (Easy3rdProtocol) get3rdImplByPlatformId(_platform_ids[i]);
                String _info = impl.getInfo();
                if (_info.length() > 0) {
                    _resultJson.put(_platform_ids[i], _info);
                }
            }
        }catch (Exception except){
            Log.d(TAG, "Some thing wrong happen!");
            except.printStackTrace();
        }

        return _resultJson.toString();
    }
}
