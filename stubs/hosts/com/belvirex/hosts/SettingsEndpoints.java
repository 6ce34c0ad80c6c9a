// Part of the REST server stand-in (RestServer): the endpoints of the device settings screens that no other area
// answers: handing a device over to another account (/v3/am/device_transfer: device_id, target_account).
package com.belvirex.hosts;

class SettingsEndpoints {

    static void register(RestServer server) {
        server.on("/v3/am/device_transfer", call -> {
            RestServer.Device device = server.device(call.str("device_id").isEmpty() ? call.deviceId() : call.str("device_id"));
            if (device == null || !call.account.userId.equals(device.ownerId)) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "not your device");
            }
            RestServer.Account target = server.account(call.str("target_account"));
            if (target == null || target == call.account) {
                return RestServer.error(ShareEndpoints.NO_SUCH_ACCOUNT, "the account is not registered");
            }
            device.ownerId = target.userId;
            device.shares.clear();
            return RestServer.ok();
        });
    }
}
