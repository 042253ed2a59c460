/*
 * What the empty-state view must offer: loading and retry visibility, its message and colour, a
 * retry callback and the View to show.
 */
package com.galralor.tellato.common.view.pagestates;

import android.view.View;

/**
 * The view that PageStateLayoutView shows for the EMPTY state.
 */
public interface EmptyStateView {

    void setLoadingVisible(boolean visible);

    void setRetryVisible(boolean visible);

    void setContentText(String emptyText);

    void setContentTextColor(int contentTextColor);

    void setOnRetryListener(RetryListener listener);

    void setPromptMessage(String msg);

    View getView();

    /**
     * Its own callback type, apart from ErrorStateView.RetryListener.
     */
    interface RetryListener {
        void onRetry();
    }
}
