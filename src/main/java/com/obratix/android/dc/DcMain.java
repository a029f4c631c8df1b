/*
 * Extends the data SDK's Main so that the channel id is first read from application metadata under
 * DcConstants.channelIdKey, and the base lookup runs only when that yields nothing.
 */
package com.obratix.android.dc;

import android.app.Activity;
import android.text.TextUtils;

import com.android.data.sdk.Main;
import com.android.data.sdk.PreDefined;
import com.android.data.sdk.domain.model.DataUpModel;
import com.android.data.sdk.utils.CommonTools;

final class DcMain extends Main {
    
    /**
     * dataCollect is accepted but not used; only preDefined reaches the base class.
     */
    DcMain(DataCollect dataCollect, PreDefined preDefined) {
        super(preDefined);
    }

    @Override
    protected void readChannelId(Activity activity, DataUpModel dataUpModel) {
        try {
            Object channelId = CommonTools.getInstance().readApplicationMeta(activity,
                    DcConstants.channelIdKey);
            // A found value is stored in its string form and sets the log type to 2. An exception
            // is swallowed, and the finally block below still runs.
            if (channelId != null) {
                dataUpModel.setChannel_id(String.valueOf(channelId));
                dataUpModel.setSdk_log_type(2);
            }

        } catch (Throwable ignored){

        } finally {
            // fall back to the default lookup when no channel id was found
            if (TextUtils.isEmpty(dataUpModel.getChannel_id())) {
                super.readChannelId(activity, dataUpModel);

            }
        }
    }
}
