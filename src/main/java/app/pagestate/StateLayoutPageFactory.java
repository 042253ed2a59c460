/*
 * Declares a factory that builds an ErrorStateView for a context and a StateLayout host.
 */
package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.ErrorStateView;
import com.galralor.tellato.common.view.pagestates.stateswitchlayout.StateLayout;

public interface StateLayoutPageFactory {

    ErrorStateView createPageState(Context context, StateLayout relatedView);
}
