package com.galralor.tellato.common.view.pagestates;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer.CustomerEmptyView;
import com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer.CustomerErrorView;
import com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer.CustomerLoadingView;
import com.galralor.tellato.common.view.pagestates.stateswitchlayout.customer.CustomerLoginView;

/**
 * Shows one page state over the content: the loading (ING), empty, error or login view, each built
 * on first use. CONTENT hides this view so the content beneath shows.
 */
public class PageStateLayoutView extends FrameLayout {

    public enum PageState {
        CONTENT, ING, ERROR, LOGIN, EMPTY
    }

    private PageState pageState = PageState.CONTENT;

    private CustomerLoadingView loadingView;
    private EmptyStateView emptyStateView;
    private ErrorStateView errorStateView;
    private LoginStateView loginView;

    private ErrorStateView.RetryListener errorRetryListener;
    private EmptyStateView.RetryListener emptyRetryListener;
    private LoginStateView.LoginListener loginListener;

    public PageStateLayoutView(Context context) {
        this(context, null);
    }

    public PageStateLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStateLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public PageState getPageState() {
        return pageState;
    }

    public void showState(PageState state) {
        showState(state, null);
    }

    public void showState(PageState state, String msg) {
        pageState = state;
        hideStateViews();
        View shown = null;
        switch (state) {
            case ING:
                if (loadingView == null) loadingView = add(new CustomerLoadingView(getContext()));
                loadingView.showLoading(true);
                if (!TextUtils.isEmpty(msg)) loadingView.setPromptMessage(msg);
                shown = loadingView;
                break;
            case EMPTY:
                if (!TextUtils.isEmpty(msg)) getEmptyView().setPromptMessage(msg);
                shown = getEmptyView().getView();
                break;
            case ERROR:
                if (!TextUtils.isEmpty(msg)) getErrorView().setPromptMessage(msg);
                shown = getErrorView().getView();
                break;
            case LOGIN:
                if (loginView == null) {
                    loginView = add(new CustomerLoginView(getContext()));
                    loginView.setOnLoginListener(() -> {
                        if (loginListener != null) loginListener.login();
                    });
                }
                shown = loginView.getView();
                break;
            default:
                break;
        }
        if (shown != null) {
            shown.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /** The EMPTY state's view, built on first use. */
    public EmptyStateView getEmptyView() {
        if (emptyStateView == null) {
            emptyStateView = add(new CustomerEmptyView(getContext()));
            emptyStateView.getView().setVisibility(GONE);
            emptyStateView.setOnRetryListener(() -> {
                if (emptyRetryListener != null) emptyRetryListener.onRetry();
            });
        }
        return emptyStateView;
    }

    /** The ERROR state's view, built on first use. */
    public ErrorStateView getErrorView() {
        if (errorStateView == null) {
            errorStateView = add(new CustomerErrorView(getContext()));
            errorStateView.getView().setVisibility(GONE);
            errorStateView.setOnRetryListener(() -> {
                if (errorRetryListener != null) errorRetryListener.onRetry();
            });
        }
        return errorStateView;
    }

    public void setState(PageState state) {
        showState(state, null);
    }

    public void setState(PageState state, String msg) {
        showState(state, msg);
    }

    public void setPageState(PageState state) {
        showState(state, null);
    }

    public void setPageState(PageState state, String msg) {
        showState(state, msg);
    }

    public void showPageState(PageState state, String msg) {
        showState(state, msg);
    }

    public void showStateWithMessage(PageState state, String msg) {
        showState(state, msg);
    }

    public void showStateMessage(PageState state, String msg) {
        showState(state, msg);
    }

    public void setErrorStateRetryListener(ErrorStateView.RetryListener listener) {
        errorRetryListener = listener;
    }

    public void setEmptyStateRetryListener(EmptyStateView.RetryListener listener) {
        emptyRetryListener = listener;
    }

    public void setLoginStateRetryListener(LoginStateView.LoginListener listener) {
        loginListener = listener;
    }

    private <V extends View> V add(V view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void hideStateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        if (loadingView != null) loadingView.showLoading(false);
    }
}
