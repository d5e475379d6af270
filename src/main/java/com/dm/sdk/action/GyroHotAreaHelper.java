package com.dm.sdk.action;

import android.content.Context;
import android.view.View;

import com.dm.sdk.common.proto.Config;
import com.dm.sdk.config.AdConfig;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;

import java.util.List;

/**
 * Applies the server's per-template gyroscope and click-area options to one ad.
 */
public class GyroHotAreaHelper {

    public interface CloseListener {
        void onClose();
    }

    /**
     * A gyroscope option of 0 for the template (or for this DSP and template) turns shake-to-open off.
     */
    public static void applyGyroSensitivity(int dspId, AdConfig config, GyroShakeDetector detector, int templateId, String tag, CloseListener listener) {
        Config.TargetOption option = find(config.getGyroscopeOptions(), dspId, templateId);
        if (option != null && option.getValue() <= 0) {
            Logger.logWarning(tag + "服务器关闭了陀螺仪");
            if (detector != null) {
                detector.stop();
            }
            listener.onClose();
        }
    }

    /**
     * Widens the view's touch area by the template's click-area option, in dp.
     */
    public static void expandHotArea(Context context, View view, int dspId, AdConfig config, int templateId, String tag) {
        Config.TargetOption option = find(config.getClickAreaOptions(), dspId, templateId);
        if (option != null && option.getValue() > 0 && view != null) {
            Logger.logVerbose(tag + "点击热区扩大 " + option.getValue() + "dp");
            PlatformUtils.expandTouchArea(view, PlatformUtils.dipToPx(context, option.getValue()));
        }
    }

    private static Config.TargetOption find(List<Config.TargetOption> options, int dspId, int templateId) {
        if (options == null) {
            return null;
        }
        for (Config.TargetOption option : options) {
            if (option.getTemplateId() == templateId && (option.getDspId() == 0 || option.getDspId() == dspId)) {
                return option;
            }
        }
        return null;
    }
}
