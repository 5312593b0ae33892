package com.welvebex.cameratranslate.modules.permissions;

import java.io.Serializable;

/**
 * Answer to a runtime permission request. Serializable, because it travels in the
 * "permissioncallback" extra of a local broadcast.
 */
public interface PermissionCallback extends Serializable {
    void permissionGranted();
    void permissionRefused();
}
