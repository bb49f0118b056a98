/*
 * Listens for package added, removed and replaced broadcasts and calls an InstallStateListener
 * only when the affected package is the single name compared in onReceive. The constructor creates
 * the receiver and registers it at once. unregister removes it and logs, rather than throws, if it
 * was not registered. register also replaces the listener, which onReceive reads on each
 * broadcast.
 */
package com.cysavan.homectrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cysavan.homectrl.utils.L;

/***
 * <br>功能简述:APP安装的监听器
 */
public class InstallListener {

	private AppInstallReceiver receiver;
	private Context mContext;

	private InstallStateListener mInstallStateListener;
	
	public interface InstallStateListener {
		public void onPackageAdded();
		public void onPackageRemoved();
		public void onPackageReplaced();
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param listener
	 */
	public InstallListener(Context context, InstallStateListener listener) {
		this.mContext = context;
		mInstallStateListener = listener;
		receiver = new AppInstallReceiver();
		register(listener);
	}

	
	 public void register(InstallStateListener listener) {
		 mInstallStateListener = listener;
         if (receiver != null) {
             IntentFilter filter = new IntentFilter();
             //添加数据规则
             filter.addDataScheme("package");
             filter.addAction(Intent.ACTION_PACKAGE_ADDED);//接收安装广播
             filter.addAction(Intent.ACTION_PACKAGE_REMOVED);//接收卸载广播
             filter.addAction(Intent.ACTION_PACKAGE_REPLACED);//接收替换广播
             mContext.registerReceiver(receiver, filter);
         }
     }
	 
	 public void unregister() {
		 try {
		 if (receiver != null)
	            mContext.unregisterReceiver(receiver);
		 }catch (Exception e){
			 L.e(MyReceiverUtil.TAG,e.toString());
		 }
	 }
	
	private class AppInstallReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The three action checks are separate ifs, but the actions differ, so at most one
            // branch runs per broadcast. On Android an update of a package normally also sends
            // removed and added broadcasts, so one update can trigger all three callbacks.
            String action = intent.getAction();
            // 获取安装结果通知
            if (action.equals(Intent.ACTION_PACKAGE_ADDED))
            {
                // 获取安装应用的包名
                String pkgStr = intent.getData().getSchemeSpecificPart();
                // 安装应用对应的包名
                if(mInstallStateListener != null ){
                	if(pkgStr.equals("com.ewell.uninstalllistener")){
                		L.e(MyReceiverUtil.TAG,"安装成功"+pkgStr);
                		mInstallStateListener.onPackageAdded();
                	}
                }
            }
            // 获取应用卸载通知
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED))
            {
                // 获取卸载应用的包名
                String pkgStr = intent.getData().getSchemeSpecificPart();
                // The removal log fires for every removed package, before the name check; the
                // added and replaced logs fire only for the matching package.
                L.e(MyReceiverUtil.TAG,"卸载成功"+pkgStr);
                 // 卸载应用对应的包名判断结果
                 if(mInstallStateListener != null ){
                 	if(pkgStr.equals("com.ewell.uninstalllistener")){
                 		mInstallStateListener.onPackageRemoved();
                 	}
                 }
            }
          //获取替换通知
            if (action.equals(Intent.ACTION_PACKAGE_REPLACED)){
              //获取替换的包名
              String pkgStr = intent.getData().getSchemeSpecificPart();
              if(mInstallStateListener != null ){
              	if(pkgStr.equals("com.ewell.uninstalllistener")){
              		L.e(MyReceiverUtil.TAG,"替换成功"+pkgStr);
              		mInstallStateListener.onPackageReplaced();
              	}
              }
            }
        }
    }
}
