/*
 * A lazily created singleton that builds the user, UI and payment components and forwards the
 * public SDK calls to them. init must run first. It sets the app token and creates the three
 * components, then records campaign ids, carrier codes and an installed-package flag in
 * preferences. It finishes by starting push and attaching the floating button to the activity
 * window. showLogin makes sure the server domain is resolved on a single background thread before
 * it opens the login UI. showPayment records the server and character ids that the getters later
 * return.
 */
package mobi.ixvolio.superarrow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.ixvolio.superarrow.Interface.IPayment;
import mobi.ixvolio.superarrow.Interface.ISuperArrow;
import mobi.ixvolio.superarrow.Interface.ISuperArrowUI;
import mobi.ixvolio.superarrow.Interface.IUser;
import mobi.ixvolio.superarrow.Interface.IUserInfo;
import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;
import mobi.ixvolio.superarrow.core.model.CampaignInfo;
import mobi.ixvolio.superarrow.core.model.SDKProductObject;
import mobi.ixvolio.superarrow.core.model.ServerConfig;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.util.PaymentUtil;
import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.core.util.ServiceEndpoint;
import mobi.ixvolio.superarrow.firebase.FCMPush;
import mobi.ixvolio.superarrow.util.FacebookManager;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

public final class SuperArrow implements ISuperArrow {
	/**
	 * Holds the one shared instance, which getInstance creates on its first call.
	 */
	private static SuperArrow accountSdk;
	private IUser mUser;
	private ISuperArrowUI mUI;
	private IPayment mPayment;
	private String appId;
	private String serverId;
	private String characterId;
	/**
	 * A single worker thread, so submitted tasks run one at a time in the order they were
	 * submitted; showLogin uses it and getExecutor shares it with other code.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);;
	public  static final String SERVER_SETTINGS = "serverSettings";
	private ProgressDialog progressDialog;
	private ServerConfig serverConfig;

	private CampaignInfo campaignInfo;


	private String storedHashPassword;
	OnSuperArrowEventListener internalListenalForShowAds;



	public void setInternalListener(OnSuperArrowEventListener internalListener){
		internalListenalForShowAds = internalListener;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ISuperArrow getInstance() {
		if (accountSdk == null)
			accountSdk = new SuperArrow();

		return accountSdk;
	}

	/**
	 * The cast holds because getInstance only ever creates a SuperArrow.
	 */
	static SuperArrow getInternalInstance() {
		return (SuperArrow) getInstance();
	}

	private void setAppId(String appId) {
		this.appId = appId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getCharacterId() {
		return characterId;
	}

	private int isNew;

	public void setIsNew(int is_new) {
		this.isNew = is_new;
	}

	public int getIsNew() {
		return isNew;
	}

	/**
	 * The components are built here, so this must run before showLogin, showPayment, the
	 * floating-button calls or getUserInfo, all of which use them.
	 */
	@Override
	public void init(final Activity activity) {
		FacebookManager.init(activity);
		LoggerEventsManager.init(activity);
		// -1 marks the new-user state as not yet known; setIsNew stores the real value later.
		setIsNew(-1);//init isNew
		setAppId(ServiceEndpoint.DEFINE_APP_TOKEN);

		// Each component gets this instance so it can call back into the facade.
		mUser = new User(this.appId,this);
		mUI = new SuperArrowUI(this);
		mPayment = new SuperArrowPayment(this);

		// Skips initialization when the image loader was already set up, for example by the host
		// app or by an earlier init.
		if (!ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		}

		// Campaign and content start empty; the agency and sub-agency ids come from saved
		// preferences or the bundled provider files.
		String defaultCampaign = "";
		String defaultContent = "";
		String defaultAgency =getContentProviderId(activity);
		String defaultSubAgency = getSubContentProviderId(activity);

		setCampaignInfo(defaultAgency,defaultCampaign,defaultContent,defaultSubAgency);


        // Both codes come from the network operator string, for example "45204" gives MNC "04" and
        // MCC "452"; with no readable operator both are stored as empty.
        PreferenceUtil.storePreference(activity,"super_arrow_pref_mnc",getTelcoMNC(activity));
        PreferenceUtil.storePreference(activity,"super_arrow_pref_mcc",getTelcoMCC(activity));

		// Stores "99" when at least one package in ALLOW_PACKAGES is installed and "0" otherwise.
		String msv = "0";
		if(isAppsInstalled(activity, ALLOW_PACKAGES)){
			msv = "99";
		}

		PreferenceUtil.storePreference(activity,"super_arrow_pref_allowed_package", msv);


            // A push setup failure is logged and swallowed, so the floating button below is still
            // attached.
            try  {
                Log.d("debug","FCM init");
                FCMPush.init(activity);
            } catch (Exception e) {
                Log.e("error", String.valueOf(e.getMessage()));
            }


		// The decor view is the root of the whole window, so the button sits above the activity's
		// own content.
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		getInstance().initFloatingButton(activity, rootView);
	}

	/**
	 * Package names checked by isAppsInstalled during init to set the allowed-package preference.
	 */
	private static final String[] ALLOW_PACKAGES = {
			"com.zing.zalo",
			"com.vng.inputmethod.labankey",
			"com.fplay.activity",
			"com.zing.mp3",
			"com.cherrylee.tienlen_multiplatform",
			"gsn.game.zingplaynew1",
			"ht.nct"
	};

	IUser User() {
		return mUser;
	}

	ISuperArrowUI UI() {
		return mUI;
	}

	IPayment Payment() {
		return mPayment;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Runs the config request on the calling thread and caches the result; getServerConfig returns
	 * null until this has been called.
	 */
	public void requestServerConfig(Context context){
		serverConfig = PaymentUtil.getServerConfig(context, appId);
	}

	public ExecutorService getExecutor(){
		return executor;
	}

	/**
	 * Creates an empty CampaignInfo on demand, so callers get an object even before init has set
	 * one.
	 */
	public CampaignInfo getCampaignInfo() {

		if(campaignInfo == null){
			campaignInfo = new CampaignInfo();
		}
		return campaignInfo;
	}

	private void setCampaignInfo(String agencyId,String campaign, String content, String subAgencyId) {

		campaignInfo = new CampaignInfo(agencyId,campaign, content, subAgencyId);
	}


	public ServerConfig getServerConfig() {
		return serverConfig;
	}

	public String getStoredHashPassword() {
		return storedHashPassword;
	}

	public void setStoredHashPassword(String storedHashPassword) {
		this.storedHashPassword = storedHashPassword;
	}

	private String appFlyerDevKey;


	public String getAppFlyerDevKey() {
		return appFlyerDevKey;
	}

	private void setAppFlyerDevKey(String appFlyerDevKey) {
		this.appFlyerDevKey = appFlyerDevKey;
	}

	/**
	 * Prefers the id saved in preferences. Otherwise it reads the first line of
	 * META-INF/provider.txt from the class loader and saves it, so later calls can use the saved
	 * copy. A null context gives an empty string.
	 */
	private  String getSubContentProviderId(Context context){
		if(context == null)
			return "";
		String subcpid = FunctionsUtil.loadSavedSubContentProviderId(context);
		if (subcpid != "") {
			return subcpid;
		}

		try {
			InputStream input = context.getClass().getClassLoader().getResourceAsStream("META-INF/provider.txt");

			// A missing resource is saved as an empty id.
			if (input == null){
				FunctionsUtil.storeSubContentProviderId(context, "");
				return "";
			}else {
				BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
				// Only the first line is used; an empty file leaves the id as loaded from
				// preferences.
				String res = in.readLine();
				if (res != null)
					subcpid = res;
				FunctionsUtil.storeSubContentProviderId(context, subcpid);
				input.close();
				return subcpid;
			}


		}catch (Exception e){
			// On a read error the method returns whatever id it held at that moment.
			return subcpid;
		}
	}

	/**
	 * Works the same way as getSubContentProviderId, but reads META-INF/cpid.txt and uses the
	 * content-provider preference.
	 */
	private String getContentProviderId(Context context){
		if(context == null)
			return "";
		String cpid = FunctionsUtil.loadSavedContentProviderId(context);
		if (cpid != "") {
			return cpid;
		}

		try {
			InputStream input = context.getClass().getClassLoader().getResourceAsStream("META-INF/cpid.txt");

			if (input == null){
				FunctionsUtil.storeContentProviderId(context, "");
				return "";
			}else {
				BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
				String res = in.readLine();
				if (res != null)
					cpid = res;
				FunctionsUtil.storeContentProviderId(context, cpid);
				input.close();
				return cpid;
			}



		}catch (Exception e){
			return cpid;
		}
	}

	@Override
	public void showLogin(final Activity context, final OnSuperArrowEventListener listener) {
		// Each call creates a new dialog and replaces the one held in the field.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Đang lấy thông tin Server....");
		Log.d("viVgp", "Call show login from SuperArrow");
		// Until the server domain is resolved, the lookup runs on the executor, and the login UI
		// opens only after it succeeds. On failure the dialog is dismissed and the error is
		// logged, but the listener is not told.
		if (ServiceEndpoint.INIT_SERVER_DONE == false) {
			progressDialog.show();
			executor.submit(new Runnable() {
				@Override
				public void run() {
					ServiceEndpoint.initServerDomain(context, new OnProcessDoneListener<String>() {
						@Override
						public void onSuccess(String result) {
							progressDialog.dismiss();
							// The success callback can arrive off the main thread, so the login UI
							// is posted to the activity's UI thread.
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mUI.showLogin(context, listener);
								}
							});

						}

						@Override
						public void onFailure(String error) {
							progressDialog.dismiss();
							Log.e("test", error);
						}
					});
				}
			});
		} else {
			// the setting is initiated successfully
			// proceed the login
			mUI.showLogin(context, listener);
		}
	}


	@Override
	public void initFloatingButton(Context context, ViewGroup rootView) {
		Log.d("viVgp", "Init floating button from SuperArrow");
		mUI.initFloatingButton(context, rootView);
	}

	@Override
	public void showPayment(Activity context, String serverId, String characterId,
			String itemID) {
		// Saved so that getServerId and getCharacterId return the target of the most recent
		// payment.
		this.serverId = serverId;
		this.characterId = characterId;
		mUI.showPayment(context, serverId, characterId, itemID);
	}

	@Override
	public IUserInfo getUserInfo() {
		// Copies the id, username and token into a new profile, so callers get their own object
		// rather than the one held by the user component.
		UserProfile userInfo = new UserProfile();
		userInfo.setId(mUser.getUserProfile().getId());
		userInfo.setUsername(mUser.getUserProfile().getUsername());
		userInfo.setUserToken(mUser.getUserProfile().getUserToken());
		return userInfo;
	}

	@Override
	public boolean isSignedIn(Context context) {
		return mUser.isSignedIn(context);
	}

	@Override
	public void signout(Context context) {
		Log.d("viVgp", "Call signout from SuperArrow");
		// Sign-out is passed on only when a user is signed in.
		if (isSignedIn(context)) {
			mUser.signout(context);
		}
	}

	@Override
	public void addSuperArrowEventListener(OnSuperArrowEventListener listener) {
		// The UI holds one listener, so adding a listener replaces the previous one, and removing
		// it sets it to null.
		UI().setSuperArrowListener(listener);
	}

	@Override
	public void removeSuperArrowEventListener() {
		UI().setSuperArrowListener(null);
	}

	@Override
	public void showFloatingButton(Activity activity) {
		Log.d("viVgp", "Call show floating button from SuperArrow");
		UI().showFloatingButton(activity);
	}

	@Override
	public void hideFloatingButton(Activity activity) {
		UI().hideFloatingButton(activity);

	}

    /**
     * The operator string is the MCC followed by the MNC; any exception, such as a missing
     * telephony service, yields an empty string.
     */
    public static String getTelcoMCCMNC(Context mContext) {
        String networkOperator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = telephonyManager.getNetworkOperator();

        } catch (Exception ex) {
        }
        return networkOperator;

    }

    public static String getTelcoMNC(Context mContext) {
        String mccMnc = getTelcoMCCMNC(mContext);
        // The length must be over 4, because the MCC takes 3 digits and the MNC 2 or 3; a shorter
        // value gives an empty string.
        if (mccMnc.length() > 4) {
            return mccMnc.substring(3);
        } else {
            return "";
        }
    }

    public static String getTelcoMCC(Context mContext) {
        String mccMnc = getTelcoMCCMNC(mContext);
        if (mccMnc.length() > 4) {
            return mccMnc.substring(0, 3);
        } else {
            return "";
        }
    }

    /**
     * Turns the installed check into 1 or 0, and maps any exception to 0.
     */
    public static int isInstalled(Context context, String packetName) {
        boolean isIns = false;
        int rtn = 0;
        try {
            isIns = isAppInstalled(context, packetName);
        } catch (Exception ex) {
        }
        if (isIns) {
            rtn = 1;
        }
        return rtn;

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed; that
     * exception becomes false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stops at the first installed package; an empty array gives false.
     */
    public static boolean isAppsInstalled(Context context, String[] packages) {
        boolean flag = false;
        for (String packName : packages){
            if (isAppInstalled(context, packName)){
                flag =true;
                break;
            }
        }
        return flag;
    }

	@Override
	public void onPurchaseCompleted() {
		// Passes the event to the listener registered through addSuperArrowEventListener.
		mUI.getSuperArrowListener().onPurchaseCompleted();
	}

	@Override
	public void showPaymentRequest(Activity activity, String serverID, String characterID, SDKProductObject mSDKProductObject) {
		// Opens the selection dialog only for a signed-in user with a loaded profile. It passes
		// the product's name, id and price along with the user token; in any other case it does
		// nothing.
		if (SuperArrow.getInstance().isSignedIn(activity) == true) {
			if (mUser == null || mUser.getUserProfile() == null) {
				return;
			}
			String usrTk = mUser.getUserProfile().getUserToken();
			FunctionsUtil.showPaymentSelectionDialog(activity, serverID,characterID, mSDKProductObject.getItemName(), mSDKProductObject.getItem_id(), mSDKProductObject.getItemPrice(), usrTk);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity must call this from its own onActivityResult so that Facebook login
		// results reach the Facebook manager.
		FacebookManager.onActivityResult(requestCode,resultCode,data);
	}
}
