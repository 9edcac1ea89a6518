/*
 * Application class that adds nothing to FrontiaApplication's startup.
 */
package com.Dallelix.MyCarClient;

import com.baidu.frontia.FrontiaApplication;

public class DemoApplication extends FrontiaApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
