/*
 * Fragment whose view is inflated from com_super_arrow_event_fragment.
 */
package mobi.ixvolio.superarrow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EventFragment extends BaseGeneralFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is given to inflate, so the root element's layout_* attributes are not
        // applied.
        return inflater.inflate(R.layout.com_super_arrow_event_fragment, null);
    }
}
