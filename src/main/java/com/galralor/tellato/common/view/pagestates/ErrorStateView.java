package com.galralor.tellato.common.view.pagestates;

import android.view.View;

/**
 * The view that PageStateLayoutView shows for the ERROR state.
 */
public interface ErrorStateView {

    void setLoadingVisible(boolean visible);

    void setContentTextColor(int contentTextColor);

    void setOnRetryListener(RetryListener listener);

    void setPromptMessage(String msg);

    View getView();

    interface RetryListener {
        void onRetry();
    }
}
