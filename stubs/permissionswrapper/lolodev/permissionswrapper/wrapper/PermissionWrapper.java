package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

import java.util.ArrayList;

/**
 * Stand-in for the permissions-wrapper library, which no registry here serves. request() calls
 * onGrant() when every permission is granted; else it asks the activity for the missing ones and
 * calls onDenied() with the first of them, so the user repeats the action once they are granted.
 * The rationale and go-to-settings options are kept but not shown.
 */
public class PermissionWrapper {

    private final Builder builder;

    private PermissionWrapper(Builder builder) {
        this.builder = builder;
    }

    public void request() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : builder.permissions) {
            if (ContextCompat.checkSelfPermission(builder.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            builder.callBack.onGrant();
        } else {
            ActivityCompat.requestPermissions(builder.activity, missing.toArray(new String[0]), 1);
            builder.callBack.onDenied(missing.get(0));
        }
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private OnRequestPermissionsCallBack callBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            return this;
        }

        public Builder addPermissionsGoSettings(boolean goSettings) {
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(this);
        }
    }
}
