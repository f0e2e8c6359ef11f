// Stand-in for the miit mdid SDK's ContextKeeper (a device-id service, not served here, plain):
// the running application.
package com.bun.miitmdid.content;

import android.content.Context;

public class ContextKeeper {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
