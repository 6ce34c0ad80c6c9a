package com.belvirex.basic.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvirex.basic.log.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runtime permissions: checks, requests with a request code, and the answer dispatched to the
 * methods marked with @PermissionHelper for that code (BaseActivity passes the answers on).
 */
public class PermissionUtil {

    /**
     * Marks a method to run when the request of requestCode is answered: permissionResult true
     * for all granted, false for any refused.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface PermissionHelper {
        boolean permissionResult();

        int requestCode();
    }

    /** True when every permission is granted. */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every permission is granted; otherwise asks for them with requestCode and
     * returns false.
     */
    public static boolean checkPermissionsWithCode(Activity activity, String[] permissions, int requestCode) {
        if (checkPermissions(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    /**
     * Runs the target's @PermissionHelper methods for requestCode whose permissionResult matches
     * the answer.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                PermissionHelper helper = method.getAnnotation(PermissionHelper.class);
                if (helper == null || helper.requestCode() != requestCode || helper.permissionResult() != granted
                        || method.getParameterTypes().length != 0) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    LogUtil.e("PermissionUtil", method.getName() + ": " + e);
                }
            }
        }
    }
}
