// Stand-in for the Baidu Frontia SDK class of the same name: the real one starts Baidu's
// cloud services (push and others), which cannot run here. A plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
