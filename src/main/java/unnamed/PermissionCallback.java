package unnamed;

/**
 * Outcome of a runtime-permission request, reported by {@link PermissionUtil}.
 */
public interface PermissionCallback {

    /** Denied, but the app may still ask again. */
    void againRequestPermission();

    /** Every permission was granted. */
    void onPermissionSuccess();

    /** Denied for good; the app's system settings page was opened. */
    void openSettingUI();
}
