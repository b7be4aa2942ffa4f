package activity;

import androidx.activity.result.ActivityResultLauncher;

/** A launcher of the runtime permission request, under the name the compiled classes use. */
public abstract class PermissionLauncher extends ActivityResultLauncher<String[]> {
}
