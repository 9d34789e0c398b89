// Stand-in for SmartRefreshLayout 1.x's MaterialHeader: a plain spinning refresh indicator.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Indeterminate spinner shown at the top of the layout while it refreshes.
 */
public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        super(context);
    }
}
