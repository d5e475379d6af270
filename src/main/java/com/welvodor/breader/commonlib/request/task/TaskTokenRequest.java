/*
 * Fetches the task token that TaskFinishRequest adds to its finish post. The constructor posts an
 * empty parameter map to the token endpoint at once. onParserData turns the response's "data"
 * string into the token, and onHandleCode or onRequestSuccess hands it to listener, which is where
 * the finish request continues.
 */
package com.welvodor.breader.commonlib.request.task;

import android.text.TextUtils;

import com.welvodor.breader.commonlib.advertisement.util.Base64Utils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class TaskTokenRequest extends BaseRequest {

    public TaskTokenRequest(final HttpCallback callback) {
        super(null, callback);
        String url = PlatformConfig.getApiHost() + "/task_api/task/atk";
        final Map<String, String> params = new HashMap<>();
        onStartTaskPost(url, params,null);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        if (code == 100) {
            if (listener != null) {
                listener.success(data);
            }
        } else {
            if (listener != null) {
                listener.fail(message);
            }
        }
        return true;
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        if (TextUtils.isEmpty(data.toString())) {
            return null;
        }

        // getString throws a JSONException when the response has no "data" field, so that case
        // fails the parse instead of returning null.
        String dataString = data.getString("data");
        String finalDataString = dataString;
        // An empty data string skips decoding and is returned as it is.
        if (!TextUtils.isEmpty(finalDataString)) {
            // CHECKSTYLE:OFF
            // base64解码, then gunzip; on failure the raw value is returned
            try (ByteArrayInputStream byteInputStream = new ByteArrayInputStream(Base64Utils.decode(finalDataString));
                 GZIPInputStream gzipInputStream = new GZIPInputStream(byteInputStream);
                 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the gzip stream, which ends the loop; each pass
                // copies up to 1024 bytes.
                while ((len = gzipInputStream.read(buffer)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }

                byteArrayOutputStream.close();
                byte[] outByte = byteArrayOutputStream.toByteArray();
                // dataString is replaced only after the whole stream is read, so an error partway
                // through leaves the raw Base64 value in place. The bytes are decoded with the
                // platform default charset.
                dataString = new String(outByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // CHECKSTYLE:ON
        }
        return dataString;

    }



    @Override
    public boolean onRequestFailed(String msg) {
        if (listener != null) {
            listener.fail(msg);
        }
        return true;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object data) {
        if (listener != null) {
            listener.success(data);
        }
    }

}
