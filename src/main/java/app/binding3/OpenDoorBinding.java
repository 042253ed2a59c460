/*
 * Binds a dialog layout holding an EditText, a TextView and a confirm Button under a LinearLayout
 * root. inflate builds the layout and calls bind. bind finds the three views by id, casts the root
 * and passes all four to the constructor, or throws a NullPointerException naming the first id not
 * found.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutRes;

public final class OpenDoorBinding implements ViewBinding {

    public final LinearLayout rootView;

    /**
     * 输入框
     */
    public final EditText openDoorDialogEt;

    public final TextView openDoorDialogTv;

    /**
     * 确认按钮
     */
    public final Button openDoorConfirmBtn;

    /**
     * Takes the button before the text field and label, unlike the field declaration order.
     */
    public OpenDoorBinding(
             LinearLayout rootView,
             Button openDoorConfirmBtn,
             EditText openDoorDialogEt,
             TextView openDoorDialogTv) {
        this.rootView = rootView;
        this.openDoorConfirmBtn = openDoorConfirmBtn;
        this.openDoorDialogEt = openDoorDialogEt;
        this.openDoorDialogTv = openDoorDialogTv;
    }

    public static OpenDoorBinding bind(View view) {
        // The button is looked up by IdRes.openBackDoorConfirmBtn, so the layout must carry a view
        // with that id for bind to succeed.
        int id = IdRes.openBackDoorConfirmBtn;
        Button openDoorConfirmBtn = ViewBindings.findChildViewById(view, id);
        if (openDoorConfirmBtn != null) {
            id = IdRes.openDoorDialogEt;
            EditText openDoorDialogEt = ViewBindings.findChildViewById(view, id);
            if (openDoorDialogEt != null) {
                id = IdRes.openDoorDialogTv;
                TextView openDoorDialogTv = ViewBindings.findChildViewById(view, id);
                if (openDoorDialogTv != null) {
                    // The cast runs only after all three lookups succeed, so a non-LinearLayout
                    // root fails here with ClassCastException rather than with the missing-view
                    // error.
                    return new OpenDoorBinding((LinearLayout) view, openDoorConfirmBtn, openDoorDialogEt, openDoorDialogTv);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static OpenDoorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup must be non-null when attachToParent is true, since addView is called on it; bind
     * runs after that attach.
     */
    public static OpenDoorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(LayoutRes.dialog_open_door, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
