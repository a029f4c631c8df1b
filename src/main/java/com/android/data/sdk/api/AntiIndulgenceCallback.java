/*
 * Handles the reply to an anti-indulgence heartbeat. It parses the JSON fields and passes them to
 * SdkConfigManager.fillAntiContent, which builds the tip text from the tip table chosen by
 * sdk_type_id. When text results, it starts the activity class given by PreDefined, with the model
 * and the type in a bundle. Only sdk_type_id "1" and "3" go on; any other value returns without
 * showing anything.
 */
package com.android.data.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.domain.model.AntiModel;
import com.android.data.sdk.utils.LogUtils;

import org.json.JSONObject;

final class AntiIndulgenceCallback implements ConfigResponseCallback {
    private SdkConfigManager manager;
    private Context context;
    private PreDefined predefined;

    AntiIndulgenceCallback(SdkConfigManager manager, Context context, PreDefined predefined) {
        this.manager = manager;
        this.context = context;
        this.predefined = predefined;
    }

    @Override
    public final void onSuccess(String ret) {
        Bundle bundle = new Bundle();
        try {
            // optString returns "" for a missing key, so absent fields reach fillAntiContent as
            // empty strings; a non-numeric anti_indulgence_type makes Integer.valueOf throw there,
            // and that is caught below.
            JSONObject baseObj = new JSONObject(ret);
            String antiType = baseObj.optString("anti_indulgence_type");
            String timeLimit = baseObj.optString("play_time_limit");
            String unplayRange = baseObj.optString("unplay_time_range");
            String countdown = baseObj.optString("count_down");
            String countdownUnplay = baseObj.optString("count_down_unplay");
            String sdkType = baseObj.optString("sdk_type_id");
            AntiModel antiModle = new AntiModel();
            antiModle.id = antiType;
            antiModle.contentCommon = SdkConfig.getInstance().getCommonTip();
            if (TextUtils.equals(sdkType, "1")) {
                manager.fillAntiContent(SdkConfig.getInstance().tipsByType, antiModle, antiType, timeLimit, unplayRange, countdown, countdownUnplay);
            } else if (TextUtils.equals(sdkType, "3")) {
                manager.fillAntiContent(SdkConfig.getInstance().cpsTipsByType, antiModle, antiType, timeLimit, unplayRange, countdown, countdownUnplay);
            } else {
                return;
            }
            // fillAntiContent leaves content unset for types outside 1 to 5, so no activity is
            // started for them.
            if (!TextUtils.isEmpty(antiModle.content)) {
                // sdkType can only be "1" or "3" at this point, so this parse cannot fail.
                bundle.putInt("sdkType", Integer.valueOf(sdkType));
                bundle.putSerializable("antiModle", antiModle);
                Intent intent = new Intent();
                intent.setClass(this.context, this.predefined.getActivity1Class());
                // The stored context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                this.context.startActivity(intent);
            }
        } catch (Throwable th) {
            LogUtils.printThrowable(th);
        }
    }

    /**
     * A failed heartbeat shows nothing and leaves antiIndulgenceSent unchanged.
     */
    @Override
    public final void onFailure(Throwable t) {
    }
}
