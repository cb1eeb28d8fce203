package com.alvovo.utility;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.Travolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers around runtime permissions. Checks and requests go to the activity returned by
 * Travolution.getCurrentBaseActivity() or passed in, so results reach whichever activity was
 * current at call time.
 */
public class PermissionUtility {

    private PermissionResultCallback mPermissionResultCallback;

    /**
     * Returns true only when a request dialog was actually sent. Results arrive with request code
     * 101, which the result handler must match. Below API 23 it never asks and returns false.
     */
    public static boolean isRequestLocationPermission(BaseActivity context)
    {
        boolean isPermissionAsked = false;
        ArrayList<String> permissionsToCheck = new ArrayList<>();
        permissionsToCheck.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionsToCheck.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        ArrayList<String> ungrantedPermissions = findUngrantedPermissions(context, permissionsToCheck);

        // If permission not granted, request permission
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (ungrantedPermissions.size() > 0) {
                context.requestPermissions(ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]),
                        101);

                isPermissionAsked = true;
            }
        }

        return isPermissionAsked;
    }

    private static ArrayList<String> findUngrantedPermissions(BaseActivity context, ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList();

        for (String perm : wanted) {
            if (!hasPermission(context, perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * isMarshmallowOrLater() is SDK > 22, the same bound as M (23), so both checks pass together.
     * Below M this always returns true.
     */
    public static boolean hasPermission(BaseActivity context, String permission) {
        //This method is to handle the SDK version's older than MarshMellow
        if (isMarshmallowOrLater()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }

        return true;
    }

    /**
     * An empty array returns true. Below M it returns true without checking.
     */
    public static boolean hasPermission(BaseActivity context,String[] permissions){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED)
                    return false;
            }

        }

        return true;
    }

    public static void requestPermission(String[] permission,int permissionRequestCode){
        Travolution.getCurrentBaseActivity().requestPermission(permission,permissionRequestCode);
    }

    private static boolean isMarshmallowOrLater() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Create the String array for the permission which gets used to ask for permission
     * @param permissionArray Contains all permission which needed to request
     * @return  Pass the permission which is not granted to User
     */
    public static String[] getPermissionRequestArray(String permissionArray[]){
        List<String> permissionList = new ArrayList<>();
        for(String permission : permissionArray){

            if(!hasPermission(Travolution.getCurrentBaseActivity(),permission)){
                permissionList.add(permission);
            }

        }

        return permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * Ask for the permission, also after the user has denied it once
     * @param permission Individual permission
     * @param requestCode  Request code with which permission is requested
     *
     */
    public static void askForPermission(String permission, final int requestCode){

        ActivityCompat.requestPermissions(Travolution.getCurrentBaseActivity(), new String[]{permission}, requestCode);
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED. An empty result array counts as granted.
     */
    public static boolean isPermissionGranted(int[] grantResult){
        for (int result : grantResult) {
            if (result == PackageManager.PERMISSION_DENIED)
                return false;
        }

        return true;
    }

    public interface PermissionResultCallback{
        void executeOnPermissionResult(Bundle bundle);
    }

    /**
     * The wrapper reads the field when the result arrives, so passing null silences delivery.
     */
    public void setPermissionCallback(PermissionResultCallback permissionCallback){
        this.mPermissionResultCallback = permissionCallback;
        Travolution.getCurrentBaseActivity().setBaseActivityPermissionCallback(new BaseActivity.BaseActivityPermissionCallback() {
            @Override
            public void executeOnPermissionResult(Bundle bundle) {
                if(mPermissionResultCallback!=null)
                    mPermissionResultCallback.executeOnPermissionResult(bundle);
            }
        });
    }

}
