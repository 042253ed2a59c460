package app.pagestate;

import android.content.Context;

import com.galralor.tellato.common.view.pagestates.LoginStateView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

/**
 * Creates the LoginStateView holder that is bound to a PageStateLayoutView host.
 */
public interface PageStateLayoutHolderFactory {

    LoginStateView createStateHolder(Context context, PageStateLayoutView relatedView);
}
