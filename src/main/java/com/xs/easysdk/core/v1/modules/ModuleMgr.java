/*
 * Module manager variant that keeps init status in its own nested map instead of on the impls.
 * initImpls must run first: it creates one empty status map per platform id and calls initImpl for
 * each. Only then do the update methods, which look the id up directly, and the check methods have
 * maps to read. Impls are loaded by reflection into a per-id cache as in EasyMgrBase, with load
 * errors passed to onImplException.
 */
package com.xs.easysdk.core.v1.modules;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class ModuleMgr<E> implements EasyGameProtocol {
	private static final String TAG = "EasySdk-ModuleMgr";

	EasyGameListener easy_game_listener;
	private Map<String, Object> s_map_3rd_impl = new HashMap<String, Object>();

	@Override 	
	public EasyGameListener getEasyGameListener() { 
		return easy_game_listener; 	
	} 
	@Override 	
	public void setEasyGameListener(EasyGameListener easy_game_listener) { 
		this.easy_game_listener = easy_game_listener; 	
	} 

	@SuppressWarnings("unchecked")
	public E get3rdImpl(){
		return get3rdImplByPlatformId(getCurImplId());
	}
	@SuppressWarnings("unchecked")
	public E get3rdImplByPlatformId(String platformId){
		if(!s_map_3rd_impl.containsKey(platformId)) {
			Log.d(TAG, " init impl :"+platformId);
			// No special case for pmt here; a failed load reports through onImplException, caches
			// nothing and returns null.
			String strNameImplClass = "com.xs.easysdk_impl_%s.v%s.%s.%s3rdImpl";
			strNameImplClass = String.format(strNameImplClass, platformId, getModuleVersion(), getModuleName().toLowerCase(), getModuleName());
			Log.d("strNameImplClass", strNameImplClass);
			try{
				Class<?> cls = Class.forName(strNameImplClass);
				E _instance = (E) cls.newInstance();
				s_map_3rd_impl.put(platformId, _instance);
			}catch (Exception e){
				Log.e(TAG, "can't find:" + strNameImplClass);
				e.printStackTrace();
				onImplException("can't find:" + strNameImplClass);
			}
		}
		return (E) s_map_3rd_impl.get(platformId);	
	}

	protected String curImplId = null;
	public String getCurImplId(){
		return curImplId;
	}
	public void setCurImplId(String implId){
		this.curImplId = implId;
	}

	/**
	 * True when every platform's map holds key mapped to true; an empty outer map gives true.
	 */
	static public boolean isAllBe(Map<String, Map<String, Boolean>> status_impls, String key){
		boolean bRet = true;
		for(Map.Entry<String, Map<String, Boolean>> entry : status_impls.entrySet()){
			Map<String, Boolean> status_impl = entry.getValue();
			if (status_impl.containsKey(key) == false || status_impl.get(key) == false){
				bRet = false;
				break;
			}
		}

		return bRet;
	}

	/**
	 * True when at least one platform's map holds key mapped to true; an empty outer map gives
	 * false.
	 */
	static public boolean isOneBeAtLeast(Map<String, Map<String, Boolean>> status_impls, String key){
		boolean bRet = false;
		for(Map.Entry<String, Map<String, Boolean>> entry : status_impls.entrySet()){
			Map<String, Boolean> status_impl = entry.getValue();
			if (status_impl.containsKey(key) == true && status_impl.get(key) == true){
				bRet = true;
				break;
			}
		}

		return bRet;
	}
	public void updateStatusImpls_InitSuccess(String implId){
		// The id must be one registered by initImpls; init_finish marks either outcome so the
		// checks can wait for all platforms.
		status_impls.get(implId).put("init_finish", true);
		status_impls.get(implId).put("init_success", true);
	}
	public void updateStatusImpls_InitFailed(String implId){
		status_impls.get(implId).put("init_finish", true);
		status_impls.get(implId).put("init_failed", true);
	}
	//status_impls = {platform_id:{key:value}, }
	protected Map<String, Map<String, Boolean>> status_impls;
	/**
	 * E.g. a={init_finish,init_success} and b={init_finish,init_failed}: success is false because
	 * b lacks init_success, and failure is true because all finished and b failed.
	 */
	public boolean checkStatusImpls_InitSuccess(){
		return isAllBe(status_impls, "init_finish") && isAllBe(status_impls, "init_success");
	}
	public boolean checkStatusImpls_InitFailed(){
		boolean bRet = isAllBe(status_impls, "init_finish") && isOneBeAtLeast(status_impls, "init_failed");
		return bRet;
	}
	protected void initImpls(){
		status_impls = new HashMap<>();

		String[] _platform_ids = this.getPlatformIds();
		for(int i = 0; i < _platform_ids.length;i++) {
			Map<String, Boolean> status_impl = new HashMap<>();
			status_impls.put(_platform_ids[i], status_impl);
			initImpl(_platform_ids[i]);
		}
	}

	protected abstract String[] getPlatformIds();
	protected abstract void initImpl(String platformId);
	protected abstract void onImplException(String strMsg);

	public abstract String getModuleName();
	public abstract String getModuleVersion();

}
