/*
 * Binds a device info layout: seven TextViews under a LinearLayout root. The inflate overloads
 * build the layout and pass its root to bind. bind looks the seven views up by id and hands them,
 * with the root, to the constructor. The fields are final and set only there. When any view is
 * missing, bind throws a NullPointerException naming its resource.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutRes;

public final class DevicesInfoBinding implements ViewBinding {

    public final LinearLayout rootView;

    /**
     * 分辨率
     */
    public final TextView devicesInfoResolutionTv;

    /**
     * 设备信息 - App版本
     */
    public final TextView devicesInfoAppVersionTv;

    /**
     * 存储空间
     */
    public final TextView deviceInfoStorageTv;

    /**
     * 布局根容器
     */
    public final LinearLayout rootContainer;

    public final TextView devicesInfoFirmwareVersionTv;

    public final TextView devicesInfoModelTv;

    public final TextView devicesInfoMacTv;

    public final TextView devicesInfoSnTv;

    /**
     * Parameter order differs from field declaration order. Callers must follow this order
     * (storage, app version, firmware, mac, model, resolution, root container, sn), because
     * neighbouring TextView parameters share a type and a swap would still compile.
     */
    public DevicesInfoBinding(
             LinearLayout rootView,
             TextView deviceInfoStorageTv,
             TextView devicesInfoAppVersionTv,
             TextView devicesInfoFirmwareVersionTv,
             TextView devicesInfoMacTv,
             TextView devicesInfoModelTv,
             TextView devicesInfoResolutionTv,
             LinearLayout rootContainer,
             TextView devicesInfoSnTv) {
        this.rootView = rootView;
        this.deviceInfoStorageTv = deviceInfoStorageTv;
        this.devicesInfoAppVersionTv = devicesInfoAppVersionTv;
        this.devicesInfoFirmwareVersionTv = devicesInfoFirmwareVersionTv;
        this.devicesInfoMacTv = devicesInfoMacTv;
        this.devicesInfoModelTv = devicesInfoModelTv;
        this.devicesInfoResolutionTv = devicesInfoResolutionTv;
        this.rootContainer = rootContainer;
        this.devicesInfoSnTv = devicesInfoSnTv;
    }

    public static DevicesInfoBinding bind(View view) {
        // Lookups follow the constructor's parameter order and id always holds the latest one's
        // id, so the exception names the first missing view. For example, with the firmware view
        // absent, the message names IdRes.devicesInfoFirmwareVersionTv.
        int id = IdRes.deviceInfoStorageTv;
        TextView deviceInfoStorageTv = ViewBindings.findChildViewById(view, id);
        if (deviceInfoStorageTv != null) {
            id = IdRes.devicesInfoAppVersionTv;
            TextView devicesInfoAppVersionTv = ViewBindings.findChildViewById(view, id);
            if (devicesInfoAppVersionTv != null) {
                id = IdRes.devicesInfoFirmwareVersionTv;
                TextView devicesInfoFirmwareVersionTv = ViewBindings.findChildViewById(view, id);
                if (devicesInfoFirmwareVersionTv != null) {
                    id = IdRes.devicesInfoMacTv;
                    TextView devicesInfoMacTv = ViewBindings.findChildViewById(view, id);
                    if (devicesInfoMacTv != null) {
                        id = IdRes.devicesInfoModelTv;
                        TextView devicesInfoModelTv = ViewBindings.findChildViewById(view, id);
                        if (devicesInfoModelTv != null) {
                            id = IdRes.devicesInfoResolutionTv;
                            TextView devicesInfoResolutionTv = ViewBindings.findChildViewById(view, id);
                            if (devicesInfoResolutionTv != null) {
                                // The cast happens only after the first six views are found, so a
                                // missing one among them is reported before a wrong root type.
                                // view must still be a LinearLayout, or this throws
                                // ClassCastException.
                                LinearLayout rootView = (LinearLayout) view;
                                // The field devicesInfoSnTv is filled from the resource
                                // IdRes.devicesInfoSNTv, which differs in letter case.
                                id = IdRes.devicesInfoSNTv;
                                TextView devicesInfoSnTv = ViewBindings.findChildViewById(view, id);
                                if (devicesInfoSnTv != null) {
                                    // rootView fills both the rootView and rootContainer
                                    // parameters, so the two fields refer to the same
                                    // LinearLayout.
                                    return new DevicesInfoBinding(rootView, deviceInfoStorageTv, devicesInfoAppVersionTv, devicesInfoFirmwareVersionTv, devicesInfoMacTv, devicesInfoModelTv, devicesInfoResolutionTv, rootView, devicesInfoSnTv);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DevicesInfoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DevicesInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup serves only for layout params here. Attaching is left to addView, which needs
        // viewGroup non-null when attachToParent is true.
        View root = layoutInflater.inflate(LayoutRes.dialog_devices_info, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
