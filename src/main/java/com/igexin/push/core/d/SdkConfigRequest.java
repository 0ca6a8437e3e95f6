package com.igexin.push.core.d;

import com.igexin.a.b.a_2;
import com.igexin.push.core.a.f_2;
import com.igexin.push.core.g_2;
import com.igexin.push.f.a.b_2;

import org.json.JSONObject;

public class SdkConfigRequest extends b_2 {
    public SdkConfigRequest(String url) {
        super(url);
        // sendConfig runs inside the constructor, so every instance already has the sdkconfig body
        // passed to b(byte[]) before the caller gets it back.
        this.sendConfig();
    }

    // Builds the sdkconfig request body and hands it to the base request
    public void sendConfig() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "sdkconfig");
            json.put("cid", g_2.u);
            json.put("appid", g_2.c);
            json.put("sdk_version", "2.4.0.0");
            byte[] buf = a_2.b(json.toString().getBytes());
            this.b(buf);
        } catch (Exception e) {
        }
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public void a(byte[] bytes) {
        f_2.a().a(bytes);
    }
}
