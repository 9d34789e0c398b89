package com.adsdk;

import com.ixbevia.lib_dwebview.dsbridge.DWebView;

import java.util.List;

/**
 * Puts the JS APIs on a DWebView and supplies the page-side script of the bridge.
 */
public class WebBridge {

    /**
     * Run in each page once it loads: defines dsBridge.call(method, data, callback),
     * dsBridge.register(name, handler) for DWebView.callHandler, and for every namespace a
     * function per method, e.g. dataStorage.getData(data, callback).
     */
    public static String getInjectScript() {
        return "(function(){if(window.dsBridge)return;var b=window._dsbridge,n=0,h={};"
                + "var d=window.dsBridge={call:function(m,a,f){var s='_dscb'+(n++);"
                + "window[s]=function(r){delete window[s];if(f)f(r)};"
                + "b.call(m,JSON.stringify({data:a===undefined?null:a,_dscbstub:s}))},"
                + "register:function(k,f){h[k]=f},"
                + "_handle:function(i,k,a){var f=h[k],r=f?f.apply(null,a):null;"
                + "if(i)b.returnValue(i,JSON.stringify(r===undefined?null:r))}};"
                + "var m=JSON.parse(b.methods());for(var k in m)(function(k){"
                + "var o=k?(window[k]=window[k]||{}):window;m[k].forEach(function(f){"
                + "o[f]=function(a,c){d.call(k?k+'.'+f:f,a,c)}})})(k)})();";
    }

    /**
     * Builds every JsApiRegistry class on the screen and adds it under its getApiName().
     */
    public static void register(DWebView webView, Object screen, List<String> allowedHosts) {
        webView.setAllowedHosts(allowedHosts);
        for (String className : JsApiRegistry.getClassNames()) {
            try {
                BaseJsApi api = (BaseJsApi) Class.forName(className).getConstructors()[0].newInstance(screen);
                webView.addJavascriptObject(api, api.getApiName());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(className, e);
            }
        }
    }
}
