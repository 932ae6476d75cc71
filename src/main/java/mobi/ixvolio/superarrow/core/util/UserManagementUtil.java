/*
 * Wraps the account web service calls for sign-up, sign-in, social linking, passwords, profile
 * fields, email, phone and username. Each public method builds a JSON body or query string that
 * carries the app token and, where needed, a user token, sends it through NetworkUtil, and reads
 * the response's "code" and "message". Code 200 goes to the OnProcessDoneListener's onSuccess, any
 * other code goes to onFailure with the server message, a null response goes to onFailure with
 * GENERAL_MESSAGE, and a JSON parse error goes to onFailure with the exception message. Sign-up
 * and sign-in also turn the response into a UserProfile, store it through PreferenceUtil, log
 * analytics events and start a background advertising-id registration. The state they share is the
 * app's SharedPreferences: attribution values copied into the sign-up body, the stored user token
 * used for social linking, and the last advertising id that was sent.
 */
package mobi.ixvolio.superarrow.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvolio.superarrow.LoggerEventsManager;
import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.core.model.UserSigninInfo;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagementUtil {
    /**
     * Failure text passed to listeners, as it stands, when no request body could be built or
     * NetworkUtil returned null instead of a response string.
     */
    private static final String GENERAL_MESSAGE = "Có lỗi xảy ra.";
    /**
     * Default for preference reads that find no value, and the marker for "no URL chosen" in
     * processAdvertisingId.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Produces the sign-up style body: the JSON from userInfo plus five attribution fields read
     * from preferences, each one the empty string when unset. Returns null when userInfo is null
     * or a put throws. processSignup and connectSocialAccount treat null as a failure and send
     * nothing.
     */
    private static String getConstructSignUpBodyReq(Context context, UserSigninInfo userInfo) {
        if(userInfo != null) {
            JSONObject signupBody = userInfo.toJSONObject(context);
            SharedPreferences preferences = PreferenceUtil.getPreferences(context);
            String mediaSource = preferences.getString("media-source", EMPTY_STRING);
            String campaign = preferences.getString("campaign", EMPTY_STRING);
            String agency = preferences.getString("agency", EMPTY_STRING);
            String device = preferences.getString("device_id", EMPTY_STRING);
            String subAgency = preferences.getString("subAgency", EMPTY_STRING);

            // JSONObject.put replaces existing keys, so these preference values overwrite any
            // same-named keys that toJSONObject already produced.
            try {
                signupBody.put("agency", agency);
                signupBody.put("subAgency", subAgency);
                signupBody.put("device", device);
                signupBody.put("campaign", campaign);
                signupBody.put("media-source", mediaSource);
                return signupBody.toString();
            } catch (Exception e) {

            }
        }
        // Reached for a null userInfo and for a failed put alike, so callers cannot tell the two
        // apart.
        return null;
    }

    /**
     * Creates or logs in an account for the provider in userInfo. Returns the parsed profile on
     * code 200 and null on every other path. The listener gets exactly one onFailure on each
     * failure path, each preceded by a provider-specific failure event. On success, onSuccess may
     * wait behind a dialog, so the return value can reach the caller before the callback does.
     */
    public static UserProfile processSignup(final Context context, String appToken, UserSigninInfo userInfo, final OnProcessDoneListener<UserProfile> listener) {
        String signupReqBody = getConstructSignUpBodyReq(context, userInfo);

        // Read before the body check. Every later switch on the provider depends on this value.
        final AccountProvider accountProvider = userInfo.getProvider();
        if(signupReqBody != null) {
            // The query string is built by plain concatenation, and auto_signin is always sent as
            // 0.
            String fullUrl = ServiceEndpoint.SIGN_UP_URL + "?app_token=" + appToken + "&auto_signin=0";
            // The raw response string, or null, drives every branch below.
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, signupReqBody);

            if(jsonRes != null) {
                try {
                    JSONObject obj = new JSONObject(jsonRes);
                    int code = obj.getInt("code");
                    // Success depends only on the JSON "code" field, not on anything else in the
                    // response.
                    if(code == 200) {
                        // Returns null when the first user has no "id". The next lines then call
                        // methods on pr directly.
                        final UserProfile pr = convertJSONResponseToProfile(jsonRes);
                        // Credentials are stored before any logging, the advertising-id task or
                        // the listener call, so they are already saved when the listener runs.
                        PreferenceUtil.storeUserCredentials(context, pr);
                        // A non-zero is_new marks an account that was just created. Zero means an
                        // existing account was signed into.
                        final int isNew = pr.getIsNew();

                        // FACEBOOK, GOOGLE_PLUS and GUEST log a sign-up under their own label when
                        // isNew is non-zero and login_success otherwise. Any other provider always
                        // logs a sign-up labelled vgp, whatever is_new says.
                        switch(accountProvider) {
                            case FACEBOOK:
                                if(isNew != 0) {
                                    //new user
                                    LoggerEventsManager.getInstance().logSignUpSuccess("facebook");
                                } else {
                                    LoggerEventsManager.getInstance().logSingleEvent("login_success");
                                }
                                break;
                            case GOOGLE_PLUS:
                                if(isNew != 0) {
                                    //new user
                                    LoggerEventsManager.getInstance().logSignUpSuccess("google");
                                } else {
                                    LoggerEventsManager.getInstance().logSingleEvent("login_success");
                                }
                                break;
                            case GUEST:
                                if(isNew != 0) {
                                    //new user
                                    LoggerEventsManager.getInstance().logSignUpSuccess("quickplay");
                                } else {
                                    LoggerEventsManager.getInstance().logSingleEvent("login_success");
                                }
                                break;
                            default:
                                LoggerEventsManager.getInstance().logSignUpSuccess("vgp");
                                break;
                        }

                        // Starts an AsyncTask and returns at once, so the registration does not
                        // hold up the listener call below.
                        processAdvertisingId(context, appToken, pr);

                        // Usernames with the dv_ prefix first get a notice dialog, with text from
                        // R.string.text_quick_play_warning. Both the confirm handler and the close
                        // handler call onSuccess, so the listener is reached whichever way the
                        // dialog ends. The cast requires context to be an Activity.
                        if(pr.getUsername().startsWith("dv_")) {
                            //just show warning
                            FunctionsUtil.showDialog((Activity)context, "Thông báo", context.getResources().getString(R.string.text_quick_play_warning), Boolean.valueOf(false), new FunctionsUtil.ConfirmCallback() {
                                @Override
                                public void onConfirmClicked() {
                                    listener.onSuccess(pr);
                                }

                                @Override
                                public void onCloseDialog() {
                                    listener.onSuccess(pr);
                                }
                            });
                        } else {
                            listener.onSuccess(pr);
                        }
                        // Returned right away, possibly before the dialog's handler has called
                        // onSuccess.
                        return pr;
                    } else {
                        // Read only on the failure branch, so a non-200 response without a
                        // "message" key falls into the JSONException handler instead.
                        String message = obj.getString("message");
                        // Failure events: FACEBOOK and GOOGLE_PLUS share social_login_failure,
                        // GUEST logs quickplay_failure, and every other provider logs
                        // signup_failure. The same mapping repeats for parse errors, null
                        // responses and an unbuildable body.
                        switch(accountProvider) {
                            case FACEBOOK:
                            case GOOGLE_PLUS:
                                LoggerEventsManager.getInstance().logSingleEvent("social_login_failure");
                                break;
                            case GUEST:
                                LoggerEventsManager.getInstance().logSingleEvent("quickplay_failure");
                                break;
                            default:
                                LoggerEventsManager.getInstance().logSingleEvent("signup_failure");
                                break;
                        }
                        listener.onFailure(message);
                    }
                } catch (JSONException e) {
                    // Also reached when "code", "users" or (on failure) "message" is missing,
                    // because getInt, getString and getJSONArray throw JSONException for absent
                    // keys.
                    switch(accountProvider) {
                        case FACEBOOK:
                        case GOOGLE_PLUS:
                            LoggerEventsManager.getInstance().logSingleEvent("social_login_failure");
                            break;
                        case GUEST:
                            LoggerEventsManager.getInstance().logSingleEvent("quickplay_failure");
                            break;
                        default:
                            LoggerEventsManager.getInstance().logSingleEvent("signup_failure");
                            break;
                    }
                    listener.onFailure(e.getMessage());
                }
            } else {
                // A null response from NetworkUtil means no usable reply, so the fixed message is
                // reported.
                switch(accountProvider) {
                    case FACEBOOK:
                    case GOOGLE_PLUS:
                        LoggerEventsManager.getInstance().logSingleEvent("social_login_failure");
                        break;
                    case GUEST:
                        LoggerEventsManager.getInstance().logSingleEvent("quickplay_failure");
                        break;
                    default:
                        LoggerEventsManager.getInstance().logSingleEvent("signup_failure");
                        break;
                }
                listener.onFailure(GENERAL_MESSAGE);
            }
        } else {
            // Reached when getConstructSignUpBodyReq returned null, before any network call.
            switch(accountProvider) {
                case FACEBOOK:
                case GOOGLE_PLUS:
                    LoggerEventsManager.getInstance().logSingleEvent("social_login_failure");
                    break;
                case GUEST:
                    LoggerEventsManager.getInstance().logSingleEvent("quickplay_failure");
                    break;
                default:
                    LoggerEventsManager.getInstance().logSingleEvent("signup_failure");
                    break;
            }
            listener.onFailure(GENERAL_MESSAGE);
        }
        // Every path except the success branch ends here.
        return null;
    }

    /**
     * Signs in again with the credentials PreferenceUtil has stored. Returns the profile on code
     * 200 and null otherwise. If no stored body can be built, it returns null with no listener
     * call and no event, so the caller sees only the null. Every reported failure logs
     * auto_login_failure.
     */
    public static UserProfile processSignin(Context context, String appToken, final OnProcessDoneListener<UserProfile> loginListener) {
        String credentialBodyReq = PreferenceUtil.constructSigninBodyReq(context);

        if (credentialBodyReq != null) {
            final String fullUrl =  ServiceEndpoint.SIGN_IN_URL + "?app_token=" + appToken;
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, credentialBodyReq);

            if (jsonRes != null) {
                try {
                    JSONObject obj = new JSONObject(jsonRes);
                    final int code = obj.getInt("code");
                    // Read before code is checked, so even a success response without a "message"
                    // key counts as a parse failure.
                    final String message = obj.getString("message");

                    if (code == 200) {
                        final UserProfile pr = convertJSONResponseToProfile(jsonRes);
                        PreferenceUtil.storeUserCredentials(context, pr);
                        // In this overload the event and the advertising-id task come before
                        // onSuccess. The password overload below calls onSuccess first.
                        LoggerEventsManager.getInstance().logSingleEvent("login_success");
                        processAdvertisingId(context, appToken, pr);
                        loginListener.onSuccess(pr);
                        return pr;
                    } else {
                        LoggerEventsManager.getInstance().logSingleEvent("auto_login_failure");
                        loginListener.onFailure(message);
                    }
                } catch (JSONException e) {
                    LoggerEventsManager.getInstance().logSingleEvent("auto_login_failure");
                    loginListener.onFailure(e.getMessage());
                }
            } else {
                LoggerEventsManager.getInstance().logSingleEvent("auto_login_failure");
                loginListener.onFailure(GENERAL_MESSAGE);
            }
        }
        return null;
    }

    /**
     * Signs in with an explicit username and password, using the same request and parsing as the
     * stored-credential overload. Failures log login_failure instead. A null body again returns
     * null with no callback.
     */
    public static UserProfile processSignin(Context context, String appToken, String username, String password, final OnProcessDoneListener<UserProfile> loginListener) {
        String credentialBodyReq = PreferenceUtil.constructSigninBodyReq(context, username, password);

        if (credentialBodyReq != null) {
            final String fullUrl =  ServiceEndpoint.SIGN_IN_URL + "?app_token=" + appToken;
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, credentialBodyReq);

            if (jsonRes != null) {
                try {
                    JSONObject obj = new JSONObject(jsonRes);
                    int code = obj.getInt("code");
                    // As in the other overload, a missing "message" sends even a 200 response into
                    // the JSONException handler.
                    String message = obj.getString("message");

                    if (code == 200) {
                        UserProfile pr = convertJSONResponseToProfile(jsonRes);
                        PreferenceUtil.storeUserCredentials(context, pr);
                        // Called before the event and the advertising-id task, so listener code
                        // that throws would skip both.
                        loginListener.onSuccess(pr);
                        LoggerEventsManager.getInstance().logSingleEvent("login_success");
                        processAdvertisingId(context, appToken, pr);
                        return pr;
                    } else {
                        LoggerEventsManager.getInstance().logSingleEvent("login_failure");
                        loginListener.onFailure(message);
                    }
                } catch (JSONException e) {
                    LoggerEventsManager.getInstance().logSingleEvent("login_failure");
                    loginListener.onFailure(e.getMessage());
                }
            } else {
                LoggerEventsManager.getInstance().logSingleEvent("login_failure");
                loginListener.onFailure(GENERAL_MESSAGE);
            }
        }
        return null;
    }

    /**
     * Links the social identity in userInfo to the account whose token is stored in preferences,
     * reusing the sign-up body with its attribution fields. On success the listener receives the
     * server message. No profile is updated and no event is logged.
     */
    public static void connectSocialAccount(Context context, String appToken, UserSigninInfo userInfo, final OnProcessDoneListener<String> listener) {
        String credentialBodyReq = getConstructSignUpBodyReq(context, userInfo);
        // Read before the body check but used only once a body exists. If it is null, the
        // concatenation below writes the text "null" into the URL.
        String userToken = PreferenceUtil.getStoredUserToken(context);

        if (credentialBodyReq != null) {
            // Both tokens go in the query string. The social credentials travel in the POST body.
            final String fullUrl =  ServiceEndpoint.CONNECT_SOCIAL_URL + "?app_token=" + appToken + "&user_token=" +userToken;
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, credentialBodyReq);
            if (jsonRes != null) {
                try {
                    JSONObject obj = new JSONObject(jsonRes);
                    int code = obj.getInt("code");
                    String message = obj.getString("message");

                    if (code == 200) {
                        listener.onSuccess(message);
                    } else {

                        listener.onFailure(message);
                    }
                } catch (JSONException e) {

                    listener.onFailure(e.getMessage());
                }
            } else {

                listener.onFailure(GENERAL_MESSAGE);
            }
        } else {

            listener.onFailure(GENERAL_MESSAGE);
        }
    }

    /**
     * Changes the password of the account identified by userProfile's token. Returns false on
     * every path, so the outcome reaches the caller only through the listener. A JSONException
     * from building the body or from parsing the response both end in onFailure.
     */
    public static boolean changePassword(Context context, String appToken, UserProfile userProfile, String oldPassword, String newPassword, final OnProcessDoneListener<String> listener) {
        String userToken = userProfile.getUserToken();
        JSONObject jsonObj = new JSONObject();
        try {
            // old_password is sent as the Util.MD5 value of oldPassword. new_password is sent as
            // passed.
            jsonObj.put("old_password", Util.MD5(oldPassword));
            jsonObj.put("new_password", newPassword);

            final String fullUrl =  ServiceEndpoint.UPDATE_PASSWORD_URL + "?app_token=" + appToken + "&user_token=" + userToken;
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, jsonObj.toString());
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    listener.onSuccess(message);
                } else {

                    listener.onFailure(message);
                }
            } else {

                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {

            listener.onFailure(e.getMessage());
        }
        return false;
    }

    /**
     * Sets an initial password for the account behind userProfile's token, with the password sent
     * in the body as passed. Returns false on every path. The listener receives the server message
     * either way.
     */
    public static boolean initPassword(Context context, String appToken, UserProfile userProfile, String newPassword, final OnProcessDoneListener<String> listener) {
        String userToken = userProfile.getUserToken();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("password", newPassword);

            final String fullUrl =  ServiceEndpoint.INIT_PASSWORD_URL + "?app_token=" + appToken + "&user_token=" + userToken;
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, jsonObj.toString());
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {

            listener.onFailure(e.getMessage());
        }
        return false;
    }

    /**
     * Asks the server to start password recovery for the given username. The provider is always
     * AccountProvider.IXVOLIO's value, whatever account type the user has. Returns false on every
     * path.
     */
    public static boolean forgetPass(Context context, String appToken, String email, final OnProcessDoneListener<String> listener) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("username", email);
            jsonObj.put("provider", AccountProvider.IXVOLIO.getValue());

            final String fullUrl =  ServiceEndpoint.FORGET_PASSWORD_URL + "?app_token=" + appToken;
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, jsonObj.toString());
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
        return false;
    }

    /**
     * Checks a password with a GET request that carries the user token and the password as query
     * parameters, with no body. Returns false on every path. The listener gets the server message
     * on 200.
     */
    public static boolean verifyPass(Context context, String appToken, UserProfile userProfile, String pass, final OnProcessDoneListener<String> listener) {
        try {
            final String fullUrl =  ServiceEndpoint.VERIFY_PASSWORD_URL + "?app_token=" + appToken + "&user_token=" + userProfile.getUserToken() + "&password=" + pass;

            String jsonRes = NetworkUtil.sendGETRequestToServer(fullUrl);
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
        return false;
    }

    /**
     * Sends only the fields whose arguments are non-null, so passing null leaves that key out of
     * the body. On code 200 it does not parse a profile from this response. It calls
     * getUserFullProfile instead, so the listener receives the refetched profile or that call's
     * failure.
     */
    public static void updateProfile(Context context, String appToken, UserProfile userProfile, String displayName, AccountGender gender, String birthday, String passPortNumber, String email, String phoneNum, final OnProcessDoneListener<UserProfile> listener) {
        JSONObject object = new JSONObject();
        try {
            if (displayName != null) object.put("name", displayName);
            if (birthday != null) object.put("birthday", birthday);
            if (passPortNumber != null) object.put("personal_identity", passPortNumber);
            // The gender goes out as its getValue() result, not as the enum name.
            if (gender != null) object.put("gender", gender.getValue());
            if (email != null) object.put("email", email);
            if (phoneNum != null) object.put("phone", phoneNum);

            final String fullUrl =  ServiceEndpoint.UPDATE_PROFILE_URL + "?app_token=" + appToken + "&user_token=" + userProfile.getUserToken();
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, object.toString());
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    // This reuses the same listener, so on success onSuccess fires once, from
                    // inside getUserFullProfile. If the token is null there, no callback follows.
                    getUserFullProfile(context, appToken, userProfile, listener);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * On code 200 it changes the passed userProfile's email in place and hands that same object to
     * onSuccess. Nothing is written to preferences here.
     */
    public static void updateEmail(Context context, String appToken, UserProfile userProfile, String email, final OnProcessDoneListener<UserProfile> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);

            final String fullUrl =  ServiceEndpoint.UPDATE_EMAIL_URL + "?app_token=" + appToken + "&user_token=" + userProfile.getUserToken();
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, object.toString());
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    userProfile.setEmail(email);
                    listener.onSuccess(userProfile);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * Submits a new phone number. The profile's number is not changed here, only in verifyPhone or
     * getUserFullProfile.
     */
    public static void updatePhone(Context context, String appToken, UserProfile userProfile, String phoneNum, final OnProcessDoneListener<String> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phoneNum);

            final String fullUrl =  ServiceEndpoint.UPDATE_PHONE_URL + "?app_token=" + appToken + "&user_token=" + userProfile.getUserToken();
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, object.toString());
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * On code 200 it sets the username on the passed profile in place. The listener then receives
     * the server message, not the profile.
     */
    public static void updateUsername(Context context, String appToken, UserProfile userProfile, String username, final OnProcessDoneListener<String> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", username);

            final String fullUrl =  ServiceEndpoint.UPDATE_USERNAME_URL + "?app_token=" + appToken + "&user_token=" + userProfile.getUserToken();
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, object.toString());
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    userProfile.setUsername(username);
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * Asks for a new phone verification code by GET with only the two tokens. Nothing local
     * changes.
     */
    public static void retrySendPhoneVerifyCode(Context context, String appToken, UserProfile userProfile, final OnProcessDoneListener<String> listener) {
        try {
            final String fullUrl =  ServiceEndpoint.RETRY_SEND_VERIFY_CODE_URL + "?app_token=" + appToken + "&user_token=" + userProfile.getUserToken();
            String jsonRes = NetworkUtil.sendGETRequestToServer(fullUrl);
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * Sends the phone number and verification code as query parameters. On code 200 the profile's
     * phone is set to phoneNum. Returns false on every path.
     */
    public static boolean verifyPhone(Context context, String appToken, UserProfile userProfile, String phoneNum, String verifyCode, final OnProcessDoneListener<String> listener) {
        try {
            final String fullUrl =  ServiceEndpoint.VERIFY_PHONE_URL + "?app_token=" + appToken + "&user_token=" + userProfile.getUserToken() + "&phone=" + phoneNum + "&code=" + verifyCode;
            String jsonRes = NetworkUtil.sendGETRequestToServer(fullUrl);
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    userProfile.setTelNumber(phoneNum);
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
            } else {
                listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
        return false;
    }

    /**
     * Refreshes pr in place from the profile endpoint and passes that same object to onSuccess.
     * Only keys present in "user" overwrite fields, so absent keys keep their earlier values. If
     * pr has no user token, nothing is sent and the listener is not called.
     */
    public static void getUserFullProfile(Context context, String appToken, UserProfile pr, final OnProcessDoneListener<UserProfile> listener) {
        String userToken = pr.getUserToken();
        if (userToken != null) {
            try {
                final String fullUrl =  ServiceEndpoint.GET_USER_PROFILE_URL + "?app_token=" + appToken + "&user_token=" + userToken;

                String jsonRes = NetworkUtil.sendGETRequestToServer(fullUrl);
                if (jsonRes != null) {
                    JSONObject obj = new JSONObject(jsonRes);
                    int code = obj.getInt("code");
                    // Required even on success: a missing "message" throws before code is checked.
                    String message = obj.getString("message");

                    if (code == 200) {
                        // optJSONObject returns null for a missing "user". The has call below
                        // would then throw, and the catch of all Exceptions turns that into
                        // onFailure.
                        JSONObject userObj = obj.optJSONObject("user");
                        if (userObj.has("username")) {
                            pr.setUsername(userObj.getString("username"));
                        }

                        if (userObj.has("name")) {
                            pr.setName(userObj.getString("name"));
                        }

                        if (userObj.has("gender")) {
                            pr.setGender(userObj.getInt("gender"));
                        }
                        if (userObj.has("email")) {
                            pr.setEmail(userObj.getString("email"));
                        }
                        if (userObj.has("birthday")) {
                            pr.setBirthday(userObj.getString("birthday"));
                        }
                        if (userObj.has("personal_identity")) {
                            pr.setPersonalIdentity(userObj.getString("personal_identity"));
                        }
                        if (userObj.has("phone")) {
                            pr.setTelNumber(userObj.getString("phone"));
                        }

                        if (userObj.has("can_update_username")) {
                            pr.setCanUpdateUsername(userObj.getBoolean("can_update_username"));
                        }
                        if (userObj.has("require_init_password")) {
                            pr.setRequireInitPassword(userObj.getBoolean("require_init_password"));
                        }

                        if(userObj.has("connect")) {
                            JSONArray arrayConnected = userObj.getJSONArray("connect");
                            List<Integer> list = new ArrayList<>();
                            for(int i = 0; i < arrayConnected.length(); i++) {
                                // Each entry must be stored as an Integer. For example, [1, 3]
                                // becomes the list 1, 3, while 1.5 or "1" makes the cast throw,
                                // which the broad catch below reports through onFailure.
                                list.add((Integer)arrayConnected.get(i));
                            }
                            // Replaced only when "connect" is present. Without it, the previous
                            // list stays.
                            pr.setSocialConnected(list);
                        }

                        listener.onSuccess(pr);
                    } else {
                        listener.onFailure(message);
                    }
                } else {
                    listener.onFailure(GENERAL_MESSAGE);
                }
            } catch (Exception e) {
                listener.onFailure(e.getMessage());
            }
        }
    }

    /**
     * Builds a profile from the first element of "users" and ignores any others. Throws
     * JSONException when "users" is missing or empty. Returns null when that user has no "id".
     * Every other field is copied only when its key is present, so absent keys keep UserProfile's
     * defaults.
     */
    private static UserProfile convertJSONResponseToProfile(String jsonRes) throws JSONException {
        JSONObject obj = new JSONObject(jsonRes);
        JSONArray arrUsers = obj.getJSONArray("users");
        JSONObject user = arrUsers.getJSONObject(0);

        UserProfile userProfile = new UserProfile();
        if (user.has("id")) {
            userProfile.setId(user.getLong("id"));
        } else {
            // Returning here skips all the other fields, so an id-less user gives no partial
            // profile.
            return null;
        }
        if (user.has("username")) {
            userProfile.setUsername(user.getString("username"));
        }
        if (user.has("is_new")) {
            // Copied only when present. processSignup reads getIsNew right after this method to
            // choose between sign-up and login events.
            userProfile.setIsNew(user.getInt("is_new"));
        }
        if (user.has("avatar_url")) {
            userProfile.setAvatarUrl(user.getString("avatar_url"));
        }
        if (user.has("code")) {
            userProfile.setCode(user.getString("code"));
        }
        if (user.has("birthday")) {
            userProfile.setBirthday(user.getString("birthday"));
        }
        if (user.has("name")) {
            userProfile.setName(user.getString("name"));
        }
        if (user.has("email")) {
            userProfile.setEmail(user.getString("email"));
        }
        if (user.has("phone")) {
            userProfile.setTelNumber(user.getString("phone"));
        }
        if (user.has("user_token")) {
            // This token is what the later profile, password and phone calls put in their URLs,
            // after PreferenceUtil stores it.
            userProfile.setUserToken(user.getString("user_token"));
        }
        if (user.has("allow_update_login")) {
            userProfile.setAllowUpdateLoginAccount(user.getBoolean("allow_update_login"));
        }
        if (user.has("show_tel")) {
            userProfile.setShow_tel(user.getString("show_tel"));
        }
        if (user.has("provider")) {
            userProfile.setProvider(user.getInt("provider"));
        }
        if (user.has("last_signin_time")) {
            userProfile.setLastSigninTime(user.getLong("last_signin_time"));
        }
        if (user.has("can_update_username")) {
            userProfile.setCanUpdateUsername(user.getBoolean("can_update_username"));
        }
        if (user.has("require_init_password")) {
            userProfile.setRequireInitPassword(user.getBoolean("require_init_password"));
        }
        if (user.has("connect")) {
            JSONArray arrConnect = user.getJSONArray("connect");
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < arrConnect.length(); i++) {
                // Entries must be Integer values. A ClassCastException from this cast is not a
                // JSONException, so the catch blocks in processSignup and processSignin do not
                // handle it.
                list.add((Integer) arrConnect.get(i));
            }
            userProfile.setSocialConnected(list);
        }

        return userProfile;
    }

    /**
     * Unlinks a social account, sending the sign-up style body and the stored user token. It is
     * the only method here that accepts a null listener: every callback is guarded. Unlike
     * connectSocialAccount, it does not check the body for null before sending.
     */
    public static void disconnectSocialAccount(Context context, String appToken, UserSigninInfo userInfo, final OnProcessDoneListener<String> listener) {
        try {
            String credentialBodyReq = getConstructSignUpBodyReq(context, userInfo);
            String userToken = PreferenceUtil.getStoredUserToken(context);

            final String fullUrl =  ServiceEndpoint.UNLINK_SOCICAL_ACCOUNT + "?app_token=" + appToken + "&user_token=" +userToken;
            String jsonRes = NetworkUtil.sendPOSTRequestToServer(fullUrl, credentialBodyReq);
            if (jsonRes != null) {
                JSONObject obj = new JSONObject(jsonRes);
                int code = obj.getInt("code");
                String message = obj.getString("message");

                if (code == 200) {
                    if(listener != null) listener.onSuccess(message);
                } else {
                    if(listener != null) listener.onFailure(message);
                }
            } else {
                if(listener != null) listener.onFailure(GENERAL_MESSAGE);
            }
        } catch (JSONException e) {
            if(listener != null) listener.onFailure(e.getMessage());
        }
    }

    /**
     * Registers the advertising id for the user on an AsyncTask, at most once per distinct id,
     * because the last id sent is kept under super_arrow_pref_adv. Does nothing when context or
     * profile is null. JSON errors are only printed, and no result is returned to anyone.
     */
    private static void processAdvertisingId(final Context context, final String appToken, final UserProfile profile) {
        if(context != null && profile != null) {
            // execute passes three null Void params, which doInBackground ignores.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        // device_id comes from Util.getDeviceId here, not from the device_id
                        // preference used in the sign-up body.
                        jsonData.put("device_id", Util.getDeviceId(context));

                        SharedPreferences preferences = PreferenceUtil.getPreferences(context);

                        String userToken = profile.getUserToken();
                        // Stays empty unless the branch below picks an endpoint, and the empty
                        // value suppresses the POST.
                        String serviceUrl = "";
                        String currentAdvId = PreferenceUtil.getAdvertisingIdClient(context);
                        String oldAdvId = preferences.getString("super_arrow_pref_adv", EMPTY_STRING);

                        //register only a new, non-empty advertising id
                        if (currentAdvId != null && !EMPTY_STRING.equalsIgnoreCase(currentAdvId) && !currentAdvId.equalsIgnoreCase(oldAdvId)) {
                            jsonData.put("adv_id", currentAdvId);
                            serviceUrl = String.format("%s?app_token=%s&user_token=%s", ServiceEndpoint.REGISTER_ADVERTISING_ID, appToken, userToken);
                            // Committed before the POST, so a later call with the same id skips
                            // the request whatever happened to this one. The comparison ignores
                            // case: stored "abc" against current "ABC" counts as the same id,
                            // while a stored "" against a current "x1" sends.
                            preferences.edit().putString("super_arrow_pref_adv", currentAdvId).commit();
                        }

                        // Both conditions are set together in the branch above, so a request goes
                        // out only when a new id was found. The response is ignored.
                        if(!EMPTY_STRING.equalsIgnoreCase(serviceUrl) && jsonData.has("adv_id")) {
                            String requestData = jsonData.toString();
                            NetworkUtil.sendPOSTRequestToServer(serviceUrl, requestData);
                        }

                    } catch (JSONException jsonEx) {
                        jsonEx.printStackTrace();
                    }
                    return null;
                }
            }.execute(null, null, null);
        }
    }

}
