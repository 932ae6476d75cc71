/*
 * Base activity that gives subclasses an alert helper, which delegates to FunctionsUtil and passes
 * itself as the first argument.
 */
package mobi.ixvolio.superarrow;

import android.support.v4.app.FragmentActivity;

import mobi.ixvolio.superarrow.util.FunctionsUtil;

public class AccountBaseActivity extends FragmentActivity {

    protected void alert(String message) {
        FunctionsUtil.alert(this, message);
    }
}
