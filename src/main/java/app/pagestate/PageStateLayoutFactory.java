/*
 * Declares a factory that builds an EmptyStateView for a context and a PageStateLayoutView host.
 */
package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.EmptyStateView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

public interface PageStateLayoutFactory {

    EmptyStateView createPageState(Context context, PageStateLayoutView relatedView);
}
