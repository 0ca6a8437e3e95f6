/*
 * Builds a JSON sdkconfig request from g.u as cid, g.c as appid and a fixed sdk_version string,
 * and passes its bytes through a.b to the base class's b method. The constructor passes the URL to
 * base class b and then sends the body at once. Response bytes arriving through a(byte[]) are
 * forwarded to f.a().
 */
package com.igexin.push.core.d;

import com.igexin.a.b.a;
import com.igexin.push.core.a.f;
import com.igexin.push.core.g;
import com.igexin.push.f.a.b;

import org.json.JSONObject;

public class SdkConfigRequest extends b {
    public SdkConfigRequest(String url) {
        super(url);
        this.sendConfig();
    }

    // Builds the sdkconfig request body and hands it to the base request
    public void sendConfig() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "sdkconfig");
            json.put("cid", g.u);
            json.put("appid", g.c);
            json.put("sdk_version", "2.4.0.0");
            byte[] buf = a.b(json.toString().getBytes());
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
        f.a().a(bytes);
    }
}
