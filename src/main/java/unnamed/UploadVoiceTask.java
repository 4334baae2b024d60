/*
 * Uploads a recorded voice file to the server on whichever thread runs the task, then reports the
 * result to an EventCallback. run builds a multipart form holding the audio, token and length and
 * sends the POST synchronously through the shared NetworkClient. handleResponse then parses the
 * JSON reply. Only the success event is posted to the Handler, and error callbacks fire directly
 * on the running thread. A missing file or a null client ends the task with no callback.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.module.main.bean.UploadVoiceResponseBean;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.io.File;
import java.io.IOException;

public class UploadVoiceTask implements Runnable {

    public Handler handler;

    public String url;

    public String token;

    public String filePath;

    public String msgId;

    public boolean flag;

    public EventCallback listener;

    public int length;


    /**
     * The url argument is not assigned here; run sets the url field from ServerConfig before
     * sending.
     */
    public UploadVoiceTask(Handler handler, String token, String url, String filePath, int length, String msgId, boolean flag, EventCallback listener) {
        this.handler = handler;
        this.token = token;
        this.filePath = filePath;
        this.msgId = msgId;
        this.flag = flag;
        this.listener = listener;
        this.length = length;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/AMR"), file);
        builder.addFormDataPart("voice", file.getName(), fileBody);
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("length", String.valueOf(length));
        MultipartBody multipartBody = builder.build();
        // url is overwritten on every run, so any value put in the field beforehand is ignored.
        url = ServerConfig.getUploadUrl() + "/?s=app/Upload/sendVoice";

        HttpRequest request = new HttpRequest.Builder().url(url).post(multipartBody).build();
        Response response = null;
        try {
            OkHttpClient client = NetworkClient.getInstance().getClient();
            if (client == null) {
                return;
            }
            // execute blocks until the server answers, so run must not be called on Android's main
            // thread.
            response = client.newCall(request).execute();
            Log.w("UploadVoiceService", " onResponse response : " + response);
            handleResponse(response);
        } catch (IOException e) {
            // Both network failures and the IOException that handleResponse throws for an
            // unreadable body end up here and are reported with msgId.
            Log.w("UploadVoiceService", " onFailure e : " + e);
            if (listener != null) {
                listener.onError(msgId, e);
            }
        } finally{
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * The body is parsed twice: first as ResponseWebSocket<String> to read the state, then, when
     * the state is 0, as ResponseWebSocket<UploadVoiceResponseBean> to get the uploaded file's URL
     * and type.
     */
    public final void handleResponse(Response response) throws IOException {
        boolean success = false;
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                String resultStr = body.string();
                if (resultStr != null) {
                    ResponseWebSocket stateResponse;
                    try {
                        // A fastjson parse error becomes null, so it surfaces as the IOException
                        // below instead of escaping as an unchecked exception.
                        stateResponse = JSON.parseObject(resultStr, new TypeReference<ResponseWebSocket<String>>() {
                        }.getType());
                    } catch (JSONException e) {
                        stateResponse = null;
                    }
                    if (stateResponse == null) {
                        throw new IOException("Unreadable response body");
                    }
                    if (stateResponse.getState() == 0) {
                        ResponseWebSocket<UploadVoiceResponseBean> webSocket = JSON.parseObject(resultStr, new TypeReference<ResponseWebSocket<UploadVoiceResponseBean>>() {
                        }.getType());
                        final UploadVoiceResponseBean responseBean = webSocket.getMsg();
                        if (responseBean != null) {
                            final String fileUrl = responseBean.getUrl();
                            // The success callback runs on the handler's thread. filePath, length,
                            // msgId and flag come from the fields, while fileUrl and the file type
                            // come from the server.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onEvent(filePath, fileUrl, responseBean.getFileType(), length, msgId, flag);
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onError(msgId, new Exception(stateResponse.getErrMessage()));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(msgId, new Exception(stateResponse.getErrMessage()));
                        }
                    }
                    // Set once any body text has been handled, so the generic error below fires
                    // only for a non-successful status or a missing body; server-side errors were
                    // already reported above.
                    success = true;
                }
                body.close();
            }
        }

        if (!success) {
            if (listener != null) {
                listener.onError(msgId, new Exception());
            }
        }
    }
}
