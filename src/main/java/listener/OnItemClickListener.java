/*
 * Callback for a click, passing the clicked view and its item.
 */
package listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, Object object);
}
