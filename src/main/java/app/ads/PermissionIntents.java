/*
 * A static table of explicit intents aimed at device makers' auto-start settings activities. The
 * component helper builds each entry, and callers choose from the public array.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Vendor screens where the user lets the app start on its own (auto-start / protected apps).
 */
public class PermissionIntents {

    /**
     * Built once when the class loads and shared by every caller, including the mutable Intent
     * objects. An entry resolves only on devices that ship that package, and starting one that
     * does not resolve throws ActivityNotFoundException. Each entry must therefore be checked with
     * resolveActivity, or its start guarded, before use.
     */
    public static final Intent[] intents = {
            component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            component("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
    };

    private static Intent component(String pkg, String cls) {
        // Sets only the component; the intent carries no action, data or flags.
        return new Intent().setComponent(new ComponentName(pkg, cls));
    }
}
