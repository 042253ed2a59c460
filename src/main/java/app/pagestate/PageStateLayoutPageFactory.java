/*
 * Declares a factory that builds an ErrorStateView for a context and a PageStateLayoutView host.
 */
package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.ErrorStateView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

public interface PageStateLayoutPageFactory {

    ErrorStateView createPageState(Context context, PageStateLayoutView relatedView);
}
