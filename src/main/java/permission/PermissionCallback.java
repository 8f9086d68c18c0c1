package permission;

/**
 * Result of a {@link PermissionHelper#request} call.
 */
public interface PermissionCallback {
    void onSuccess(int requestCode);

    void onFailed(int requestCode, String[] permissions, int[] grantResults);
}
