package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.PageState;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

/**
 * Creates the PageState holder that is bound to a PageStateLayoutView host.
 */
public interface PageStateLayoutHolderFactory {

    PageState createStateHolder(Context context, PageStateLayoutView relatedView);
}
