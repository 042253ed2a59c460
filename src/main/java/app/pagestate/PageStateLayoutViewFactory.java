/*
 * Declares a factory producing a PageStateView for a PageStateLayoutView host.
 */
package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

public interface PageStateLayoutViewFactory {

    PageStateView createStateView(Context context, PageStateLayoutView relatedView);
}
