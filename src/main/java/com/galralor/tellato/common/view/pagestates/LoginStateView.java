package com.galralor.tellato.common.view.pagestates;

import android.view.View;

/**
 * The view that PageStateLayoutView shows for the LOGIN state: a prompt whose button asks to log in.
 */
public interface LoginStateView {

    View getView();

    void setLoadingState(boolean isShow);

    void setOnLoginListener(LoginListener listener);

    interface LoginListener {
        void login();
    }
}
