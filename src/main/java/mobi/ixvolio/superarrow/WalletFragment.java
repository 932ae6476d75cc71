/*
 * Shows the signed-in user's wallet balance in a TextView and fetches it with GetBalanceTask,
 * using the user token from the SuperArrow singleton. getBalance must run after onCreateView has
 * set mBalance, and it starts a new task only when no earlier one is still pending or running.
 */
package mobi.ixvolio.superarrow;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.ixvolio.superarrow.util.FunctionsUtil;

public class WalletFragment extends BaseGeneralFragment {
    private String TAG =getClass().getSimpleName();
    private TextView mBalance;
    private View rootView;
    /**
     * Kept so that getBalance can tell whether a fetch is still in progress.
     */
    GetBalanceTask getBalanceTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's params are not resolved against
        // container.
        rootView =inflater.inflate(R.layout.com_super_arrow_wallet_fragment,null);
        mBalance =(TextView)rootView.findViewById(R.id.text_balance);
        return rootView;
    }
    public void getBalance() {
        String userToken = SuperArrow.getInstance().getUserInfo().getUserToken();
        // A new fetch starts only if there was none or the last one has FINISHED; calls made while
        // one is pending or running are ignored.
        if (getBalanceTask == null || getBalanceTask.getStatus() == AsyncTask.Status.FINISHED) {
            getBalanceTask = new GetBalanceTask(new GetBalanceTask.Callback() {
                @Override
                public void onSuccess(String string) {
                    // string + "" turns a null result into the text "null".
                    mBalance.setText(string+"");
                }

                @Override
                public void onFailed(String failed) {
                    // Failure and error both set the same fixed balance text; failure shows the
                    // message it received, while error shows a generic one.
                    mBalance.setText("không xác định");
                    FunctionsUtil.showErrorDialog(getActivity(), failed);
                }

                @Override
                public void onError(String error) {
                    mBalance.setText("không xác định");
                    FunctionsUtil.showErrorDialog(getActivity(), "Có lỗi xảy ra");
                }
            });
            getBalanceTask.execute(userToken);
        }
    }

}
