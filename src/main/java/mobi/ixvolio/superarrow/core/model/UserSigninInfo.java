/*
 * Holds sign-in credentials and profile text and serialises them into a JSON object. The
 * four-argument constructor fills email and avatar URL with "".
 */
package mobi.ixvolio.superarrow.core.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixvolio.superarrow.core.util.AccountProvider;

public class UserSigninInfo {
    private String username;
    private String password;
    private AccountProvider provider;
    private String email;
    private String name;
    private String avatarURL;

    public UserSigninInfo(String username, String password, AccountProvider provider, String name) {
        this(username, password, provider, "", name, "");
    }

    public UserSigninInfo(String username, String password, AccountProvider provider, String email, String name, String avatarURL) {
        this.username = username;
        this.password = password;
        this.provider = provider;
        this.email = email;
        this.name = name;
        this.avatarURL = avatarURL;
    }

    public AccountProvider getProvider() {
        return provider;
    }

    public JSONObject toJSONObject(Context context) {
        JSONObject obj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // result.
            obj.put("username", username);
            obj.put("password", password);
            // provider must not be null here, because getValue is called on it. A
            // NullPointerException is not caught by the JSONException handler.
            obj.put("provider", provider.getValue());
            obj.put("email", email);
            obj.put("name", name);
            obj.put("avatar_url", avatarURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
