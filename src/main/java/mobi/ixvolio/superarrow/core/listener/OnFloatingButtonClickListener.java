/*
 * Single-method click callback that receives the clicked View.
 */
package mobi.ixvolio.superarrow.core.listener;

import android.view.View;

public interface OnFloatingButtonClickListener {
    void onClick(View v);
}
