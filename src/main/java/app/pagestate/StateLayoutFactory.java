/*
 * Declares a factory that builds an EmptyStateView for a context and a StateLayout host.
 */
package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.EmptyStateView;
import com.galralor.tellato.common.view.pagestates.stateswitchlayout.StateLayout;

public interface StateLayoutFactory {

    EmptyStateView createPageState(Context context, StateLayout relatedView);
}
