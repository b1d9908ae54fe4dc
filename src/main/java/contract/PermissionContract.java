/*
 * Delegates both halves of the contract to a single RequestPermission instance, so launching with
 * one permission name yields whether it was granted as a Boolean.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * From a permission name to whether it was granted: the permission request intent, read back
 * by androidx's own single-permission contract.
 */
public class PermissionContract extends ActivityResultContract<String, Boolean> {
    public final ActivityResultContracts.RequestPermission request = new ActivityResultContracts.RequestPermission();

    @Override
    public Intent createIntent(Context context, String permission) {
        // The intent asks the system for just this one permission.
        return request.createIntent(context, permission);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        // androidx gives false when the request was cancelled or came back without data, not null.
        return request.parseResult(resultCode, intent);
    }
}
