/*
 * A plain Button that, when built from attributes, creates a Facebook SDK LoginButton from the
 * same context and attributes and exposes it through a public field.
 */
package mobi.ixvolio.superarrow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.widget.LoginButton;

public class WrapfacebookButton extends Button {
    public LoginButton LoginFacebookButton;

    public WrapfacebookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
       LoginFacebookButton = new LoginButton(context, attrs);
    }

    public void destroy(){
       LoginFacebookButton = null;
    }
}
