/*
 * Notified of each URL a BaseWebViewFragment page navigates to.
 */
package com.sohu.auto.helpernew.webview;

public interface OverrideUrlLoadingListener{
    
   public void onUrlLoading(String url); 
}
