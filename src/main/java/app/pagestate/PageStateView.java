/*
 * Contract for a state view: prompt text, a loading toggle, and its View.
 */
package app.pagestate;

import android.view.View;

public interface PageStateView {

    void setPromptMessage(String message);

    void showLoading(boolean show);

    View getView();
}
