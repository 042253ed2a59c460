/*
 * Declares a factory producing a PageStateView for a StateLayout host.
 */
package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.stateswitchlayout.StateLayout;

public interface StateLayoutViewFactory {

    PageStateView createStateView(Context context, StateLayout relatedView);
}
