/*
 * Holds the mutable static file name for the distributor channel number.
 */
package com.android.data.sdk.constant;

public final class DistributorConfig {

    /**
     * 分发渠道号文件名
     */
    public static String distributorFileName = "distributor.txt";

}
