package lolodev.permissionswrapper.callback;

/**
 * Stand-in for the callback of the permissions-wrapper library, which no registry here serves.
 */
public interface OnRequestPermissionsCallBack {

    void onGrant();

    void onDenied(String permission);
}
