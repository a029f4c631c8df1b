/*
 * Builds an identifier for the built-in eMMC from sysfs. It scans the MMC bus devices for the one
 * whose block directory holds mmcblk0, then joins that device's serial and name files as
 * "serial@name". The whole lookup runs under the class lock, and its result is cached for the
 * process, including an empty one.
 */
package com.android.data.sdk.utils;

import com.android.data.sdk.api.SdkConfigManager;

import java.io.File;

public class EmmcSerial {
    private static String cachedSerial = null;

    public static String getEmmcSerial() {
        synchronized (EmmcSerial.class) {
            if (cachedSerial != null) {
                return cachedSerial;
            }

            // 获取内置硬存
            File blockDevicesDir = new File("/sys/bus/mmc/devices");
            if (!blockDevicesDir.exists()) {
                // Caching the empty string means a missing bus directory is never checked again.
                cachedSerial = "";
                return "";
            }

            File[] blockDevices = blockDevicesDir.listFiles();
            if (blockDevices == null || blockDevices.length == 0) {
                cachedSerial = "";
                return "";
            }

            // 遍历获取所有的块设备
            for (File blockDevice : blockDevices) {
                File currentBlockDevice = new File(blockDevice, "block");
                File[] blockDeviceList = currentBlockDevice.listFiles();

                if (blockDeviceList == null || blockDeviceList.length == 0) {
                    continue; // 找不到设备信息，跳过
                }

                for (File device : blockDeviceList) {
                    if (device.getName().equals("mmcblk0")) {

                        String serial = SdkConfigManager.readFirstLine(new File(blockDevice, "serial"));
                        String name = SdkConfigManager.readFirstLine(new File(blockDevice, "name"));

                        // Example: a serial of "0x1234abcd" and a name of "ABC" give
                        // "0x1234abcd@ABC", which the next step turns into "1234abcd@ABC". Only
                        // the leading prefix of the combined string is removed.
                        cachedSerial = serial + "@" + name;

                        // 去除十六进制标识
                        if (cachedSerial.startsWith("0x")) {
                            cachedSerial = cachedSerial.substring(2);
                        }

                        return cachedSerial;
                    }
                }
            }

            // No device exposed mmcblk0, so the empty result is cached like the earlier misses.
            cachedSerial = "";
            return cachedSerial;
        }
    }
}
