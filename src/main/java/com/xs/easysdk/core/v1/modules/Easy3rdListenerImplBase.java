/*
 * Relays one platform's init outcome into the shared manager by marking that platform's status.
 * Once the manager reports the whole set succeeded or failed, it calls the game listener right
 * away if initInGame already ran. Otherwise it parks the code in intInitResult for initInGame to
 * deliver.
 */
package com.xs.easysdk.core.v1.modules;

public class Easy3rdListenerImplBase implements Easy3rdListener {
    protected EasyMgrBase moduleMgr;
    protected String platformId;

    /**
     * Leaves moduleMgr null; both callbacks need the two-argument constructor.
     */
    public Easy3rdListenerImplBase(){
    }

    public Easy3rdListenerImplBase(EasyMgrBase moduleMgr, String platformId){
        this.moduleMgr = moduleMgr;
        this.platformId = platformId;
    }

    @Override
    public void onInitSuccess(){
        moduleMgr.updateStatusImpls_InitSuccess(platformId);
        if (moduleMgr.checkStatusImpls_InitSuccess()){
            if (moduleMgr.bInitInGame){
                moduleMgr.getEasyGameListener().onCallBack(EasyGameProtocol.Const_Module_Init_Success, "");
            }
            else{
                moduleMgr.intInitResult = EasyGameProtocol.Const_Module_Init_Success;
            }
        }
    }

    @Override
    public void onInitFailed(int err_code, String msg){
        moduleMgr.updateStatusImpls_InitFailed(platformId);
        if (moduleMgr.checkStatusImpls_InitFailed()){
            if (moduleMgr.bInitInGame){
                moduleMgr.getEasyGameListener().onCallBack(EasyGameProtocol.Const_Module_Init_Fail, "");
            }
            else{
                moduleMgr.intInitResult = EasyGameProtocol.Const_Module_Init_Fail;
            }
        }
    }
}
