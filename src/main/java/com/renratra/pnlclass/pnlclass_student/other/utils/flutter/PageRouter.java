/*
 * Opens a named page by starting FlutterPageActivity with the page name in the "url" extra and a
 * copy of the parameters in the "params" extra.
 */
package com.renratra.pnlclass.pnlclass_student.other.utils.flutter;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 按页面名打开页面。这些页面原由 Flutter 提供，这里由 FlutterPageActivity 显示页面名和参数代替。
 */
public class PageRouter {

    public static void openPageByUrl(Context context, String url, Map params) {
        Intent intent = new Intent(context, FlutterPageActivity.class);
        intent.putExtra("url", url);
        // A null map becomes an empty HashMap, so the receiver always finds a "params" extra. A
        // non-null map is copied into a new HashMap.
        intent.putExtra("params", params == null ? new HashMap<>() : new HashMap<>(params));
        context.startActivity(intent);
    }
}
