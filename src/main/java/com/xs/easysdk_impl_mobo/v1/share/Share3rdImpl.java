/*
 * Routes four named functions to Facebook login, sharing and page likes, and reports every outcome
 * through a Share3rdListener. onMainActivityCreate sets up the Facebook SDK with the app id and
 * name from manifest meta-data, then creates one CallbackManager that the login, share dialog and
 * like dialog callbacks all register with. onMainActivityResult forwards activity results to that
 * manager, which is how those callbacks fire. When a local-image share has no access token, the
 * request is parked in the pending fields, a login is started, and the login callback either
 * replays it or reports it as failed. The listener must be set before onMainActivityCreate, which
 * ends by calling onInitSuccess.
 */
package com.xs.easysdk_impl_mobo.v1.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.share.Share3rdListener;
import com.xs.easysdk.core.v1.modules.share.Share3rdProtocol;
import com.xs.easysdk.utils.ApkUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import mobi.ixvolio.superarrow.util.FacebookManager;

public class Share3rdImpl extends Easy3rdImplBase implements Share3rdProtocol   {

    private static final String TAG = "facebook share";

    /**
     * Set to this in onMainActivityCreate so the login callback can call share and like on this
     * object.
     */
    private Share3rdImpl mInstance = null;
    private Activity mActivity = null;
    protected Share3rdListener mListener = null;
    private CallbackManager mCallbackManager = null;
    private ShareDialog mShareDialog = null;
    private LikeDialog mLikeDialog = null;


    /**
     * Arguments of the request waiting for login; the empty string means none is pending.
     */
    private String mPreviousCallback = "";
    /**
     * Holds "share" or "like" while a login started for that request is running, and is reset to
     * the empty string when the login finishes in any way.
     */
    private String mPreviousLoginType = "";

    @Override
    public boolean isSupportFunction(String functionName) {
        boolean bSupport = true;
        Set<String> _set = new HashSet<String>();
        _set.add("login_to_facebook");
        _set.add("share_to_facebook");
        _set.add("like_to_facebook");
        _set.add("invite_to_facebook");
        if (_set.contains(functionName)) {
            // Any name that reaches this check is one of the four, so the result is true exactly
            // for those four names.
            bSupport = "login_to_facebook".equals(functionName)
                    || "share_to_facebook".equals(functionName)
                    || "like_to_facebook".equals(functionName)
                    || "invite_to_facebook".equals(functionName);
        } else {
            bSupport = false;
        }
        return bSupport;
    }

    @Override
    public String callFunction(String functionName, String strJson) {

        Set<String> _set = new HashSet<String>();
        _set.add("login_to_facebook");
        _set.add("share_to_facebook");
        _set.add("like_to_facebook");
        _set.add("invite_to_facebook");

        // Each branch returns "true" once the call is dispatched; the real result reaches the
        // listener later.
        if (_set.contains(functionName)) {
            if ("login_to_facebook".equals(functionName)) {
                login(strJson);
                return "true";
            } else if ("share_to_facebook".equals(functionName)) {
                share(strJson);
                return "true";
            } else if ("like_to_facebook".equals(functionName)) {
                like(strJson);
                return "true";
            } else if ("invite_to_facebook".equals(functionName)) {
                invite(strJson);
                return "true";
            }
        }

        return "false";
    }

    @Override
    public void initInGame() {
    }

    @Override
    public void onMainActivityCreate(Activity activity, Bundle savedInstanceState)  {
        Log.d(TAG, "init");

        this.mInstance = this;
        this.mActivity = activity;

        // The SDK is initialised before the app id and name are set and before any Facebook
        // manager or dialog is created.
        FacebookSdk.sdkInitialize(activity);
        FacebookSdk.setApplicationId(ApkUtils.getMetaDataValue(mActivity.getApplicationContext(), "com.facebook.sdk.ApplicationId"));
        FacebookSdk.setApplicationName(ApkUtils.getMetaDataValue(mActivity.getApplicationContext(), "com.facebook.sdk.ApplicationName"));
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // The pending request is replayed before onLoginSuccess is sent, so the
                        // listener may hear about the share or like before the login.
                        if ("share".equals(mPreviousLoginType)) {
                            mInstance.share(mPreviousCallback);
                        } else if ("like".equals(mPreviousLoginType)) {
                            mInstance.like(mPreviousCallback);
                        }

                        mPreviousLoginType = "";
                        mPreviousCallback = "";
                        mListener.onLoginSuccess();
                    }

                    @Override
                    public void onError(FacebookException error) {

                        // A pending request gets its own failure with a "login error:" prefix, so
                        // the listener receives two failure calls for one error.
                        if ("share".equals(mPreviousLoginType)) {
                            mListener.onShareFail("login error:" + error.toString());
                        } else if ("like".equals(mPreviousLoginType)) {
                            mListener.onLikeFail("login error:" + error.toString());
                        }

                        mPreviousLoginType = "";
                        mPreviousCallback = "";
                        mListener.onLoginFail(error.toString());
                    }

                    @Override
                    public void onCancel() {

                        if ("share".equals(mPreviousLoginType)) {
                            mListener.onShareFail("login cancel");
                        } else if ("like".equals(mPreviousLoginType)) {
                            mListener.onLikeFail("login cancel");
                        }

                        mPreviousLoginType = "";
                        mPreviousCallback = "";
                        mListener.onLoginFail("cancel");
                    }
                });

        // Results of this dialog and of the like dialog also come back through mCallbackManager,
        // so onMainActivityResult must forward them.
        mShareDialog = new ShareDialog(activity);
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                mListener.onShareSuccess();
            }

            @Override
            public void onCancel() {
                mListener.onShareFail("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                mListener.onShareFail(error.toString());
            }
        });

        mLikeDialog = new LikeDialog(activity);
        mLikeDialog.registerCallback(mCallbackManager, new FacebookCallback<LikeDialog.Result>() {
            @Override
            public void onSuccess(LikeDialog.Result result) {
                mListener.onLikeSuccess();
            }

            @Override
            public void onCancel() {
                mListener.onLikeFail("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                mListener.onLikeFail(error.toString());
            }
        });
        mListener.onInitSuccess();
    }

    @Override
    public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // The base class handles the result first; the null check covers results that arrive
        // before onMainActivityCreate has created the manager.
        super.onMainActivityResult(activity, requestCode, resultCode, data);

        if(mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public String getInfo() {
        // Returns the fully qualified name of this class.
        return "com.xs.easysdk_impl_mobo.v1.share.Share3rdImpl";
    }



    @Override
    public void setShare3rdListener(Share3rdListener listener) {
        mListener = listener;
    }

    // 分享，args_data为json串类型；args[0]为分享类型：1 本地图片，2 图片链接
    @Override
    public void share(String args_data) {
        // args[0] must be an integer string: anything else makes parseInt throw, and values other
        // than 1 or 2 do nothing and send no listener callback.
        String[] args = Util.getInstance().getStringFromJson(args_data);

        int share_type = Integer.parseInt(args[0]);

        switch (share_type) {
            case 1:
                // Without a current token the local-image share cannot go ahead, so it is parked
                // and a login is started instead.
                if (AccessToken.getCurrentAccessToken() != null) {
                    // A missing publish_actions permission is only logged; the share still goes
                    // ahead.
                    if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
                        Log.d(TAG, "facebook have no permission publish_actions!");
                    }

                    String imagePath = args[1];
                    String image_json = args[2];

                    // args[1] is a local file path; the decoded Bitmap is handed to
                    // FacebookManager, and its callback, not the share dialog's, reports the
                    // result.
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(BitmapFactory.decodeFile(imagePath))
                            .build();
                    Bitmap bitmap = photo.getBitmap();
                    FacebookManager.getInstance().shareImageToFB(bitmap, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            Log.d("Facebook", "share success");
                            mListener.onShareSuccess();
                        }

                        @Override
                        public void onError(FacebookException e) {
                            Log.d("Facebook", "share failed");
                            mListener.onShareFail(e.toString());
                        }

                        @Override
                        public void onCancel() {
                            Log.d("Facebook", "share cancelled");
                            mListener.onShareFail("cancel");
                        }
                    });

                } else {
                    // The whole original argument string is kept so the login callback can run
                    // share again with the same input.
                    mPreviousLoginType = "share";
                    mPreviousCallback = args_data;

                    LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(new String[]{"publish_actions"}));
                }
                break;
            case 2:
                String image_title = args[1];
                String image_description = args[2];
                String image_link=args[3];
                String image_url = args[4];

                // The link share uses the image URL in args[4] and, unlike case 1, does not check
                // for an access token first.
                FacebookManager.getInstance().shareImageToFB(image_url, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.d("Facebook", "share success");
                        mListener.onShareSuccess();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.d("Facebook", "share failed");
                        mListener.onShareFail(e.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.d("Facebook", "share cancelled");
                        mListener.onShareFail("cancel");
                    }
                });
                break;
        }
    }

    // 已有登录令牌则直接回调成功，否则请求发布权限登录
    public void login(String args_data) {
        // With no current token, the outcome arrives later through the LoginManager callback
        // registered in onMainActivityCreate.
        if (AccessToken.getCurrentAccessToken() != null) {
            mListener.onLoginSuccess();
        }else{
            LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(new String[]{"publish_pages","publish_actions"}));
        }
    }

    public void like(String args_data) {
        // mLikeDialog is null until onMainActivityCreate runs, so likes before that fail with "not
        // Init".
        if (mLikeDialog == null) {
            mListener.onLikeFail("not Init");
        } else {
            String[] args = Util.getInstance().getStringFromJson(args_data);
            String like_flag = args[0];
            String like_url = args[1];

            // Any flag other than "true" does nothing and sends no callback to the listener.
            if (like_flag.equals("true")) {
                LikeContent.Builder build = new LikeContent.Builder();
                // args[1] is used as the id of a Facebook object of type "page".
                build.setObjectId(like_url);
                build.setObjectType("page");

                LikeContent content = build.build();
                // If the dialog cannot show this content, the like fails at once with
                // "unsupported".
                if (mLikeDialog.canShow(content)) {
                    mLikeDialog.show(content);
                } else {
                    mListener.onLikeFail("unsupported");
                }
            }
        }

    }

    public void invite(String args_data){
        String[] args=Util.getInstance().getStringFromJson(args_data);
        String invite_title = args[0];
        String invite_message = args[1];
    }

}
