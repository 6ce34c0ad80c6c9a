// Stand-in for the TUTK Kalay sample's device record (com.tutk.kalay.camera.DeviceInfo).
package com.tutk.kalay.camera;

public class DeviceInfo {
    public String UID;
    public String NickName;
    public String View_Account;
    public String View_Password;
}
