/*
 * Callback for a click on a list item, passing the item's view and its position.
 */
package com.ixrivio.app.youpai.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
