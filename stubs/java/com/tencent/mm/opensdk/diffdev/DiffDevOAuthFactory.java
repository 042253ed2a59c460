// Stand-in for the WeChat OpenSDK's diffdev (QR code) login: WeChat's sign-in service cannot be had
// here, so auth() asks the stand-in server (stubs/server) instead, at the drama server address the
// app keeps (MMKV kv_drama_service_custom_url_config): GET /wx/qrcode with the server's sign gives
// the QR image, then /wx/poll every second until /wx/scan?uuid=... has been opened (the server prints
// that URL) and hands back the auth code that loginByAuthCode accepts. Callbacks run on the main thread.
package com.tencent.mm.opensdk.diffdev;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiffDevOAuthFactory {

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new StandInOAuth();
    }

    private static final class StandInOAuth implements IDiffDevOAuth {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final CopyOnWriteArrayList<OAuthListener> listeners = new CopyOnWriteArrayList<>();
        private volatile Thread session;

        @Override
        public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
            stopAuth();
            listeners.add(listener);
            String base = MMKV.defaultMMKV().decodeString("kv_drama_service_custom_url_config", "").replaceAll("/+$", "");
            Thread t = new Thread(() -> run(base, nonceStr, timeStamp, signature), "wx-diffdev-stand-in");
            session = t;
            t.setDaemon(true);
            t.start();
            return true;
        }

        private void run(String base, String nonceStr, String timeStamp, String signature) {
            Thread self = Thread.currentThread();
            try {
                HttpURLConnection qr = (HttpURLConnection) new URL(base + "/wx/qrcode?noncestr=" + enc(nonceStr)
                        + "&timestamp=" + enc(timeStamp) + "&sign=" + enc(signature)).openConnection();
                if (qr.getResponseCode() != 200) throw new IllegalStateException("qrcode " + qr.getResponseCode());
                String uuid = qr.getHeaderField("X-Wx-Uuid");
                byte[] png = read(qr.getInputStream());
                post(self, l -> l.onAuthGotQrcode(null, png));
                while (session == self) {
                    Thread.sleep(1000);
                    JsonObject data = JsonParser.parseString(new String(read(new URL(base + "/wx/poll?uuid=" + enc(uuid))
                            .openStream()), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
                    String status = data.get("status").getAsString();
                    if (status.equals("scanned")) {
                        String code = data.get("authCode").getAsString();
                        post(self, l -> l.onQrcodeScanned());
                        post(self, l -> l.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code));
                        return;
                    }
                    if (status.equals("expired")) {
                        post(self, l -> l.onAuthFinish(OAuthErrCode.WechatAuth_Err_Timeout, null));
                        return;
                    }
                }
            } catch (InterruptedException e) {
                // stopped
            } catch (Exception e) {
                post(self, l -> l.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr, null));
            }
        }

        private interface Call { void on(OAuthListener l); }

        private void post(Thread from, Call call) {
            main.post(() -> {
                if (session == from) for (OAuthListener l : listeners) call.on(l);
            });
        }

        private static String enc(String s) throws Exception {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        }

        private static byte[] read(InputStream in) throws Exception {
            try (InputStream i = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        }

        @Override
        public boolean stopAuth() {
            Thread t = session;
            session = null;
            if (t != null) t.interrupt();
            return true;
        }

        @Override
        public void removeAllListeners() {
            listeners.clear();
        }

        @Override
        public void detach() {
            stopAuth();
            removeAllListeners();
        }
    }
}
