/*
 * Extends the DCloud entry activity so that the menu key also starts the system camera to capture
 * an image to a fixed file. The key event always goes to the parent first, and its result is what
 * the method returns. An activity-result listener is registered on the current app before the
 * capture starts.
 */
package com.norsafen.mdtong;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import io.dcloud.PandoraEntry;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

public class SDK_Runtime extends PandoraEntry {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    boolean res = super.onKeyDown(keyCode, event );
	    if( keyCode==KeyEvent.KEYCODE_MENU){
	        // 调用系统摄像头
	        ISysEventListener mSysEventListener=new ISysEventListener() {
	            @Override
	            public boolean onExecute(SysEventType evenType, Object pArgs) {
	                // pArgs is cast to an array holding the request and result codes before the
	                // event type is checked.
	                Object[] obj = (Object[]) pArgs;
	                int requestCode = (Integer) obj[0];
	                int resultCode = (Integer) obj[1];
	                if (evenType == SysEventType.onActivityResult) {
	                    // todo 这里处理相关消息
	                    // The listener serves this one capture, so it goes once its result is in.
	                    if (requestCode == 110) {
	                        SDK.obtainCurrentApp().unregisterSysEventListener(this, SysEventType.onActivityResult);
	                    }
	                }
	                return false;
	            }
	        };
	        // Registering before starting the camera puts the listener in place before any result
	        // can arrive.
	        SDK.obtainCurrentApp().registerSysEventListener(mSysEventListener, ISysEventListener.SysEventType.onActivityResult);


	         Intent intent = new Intent(
	                MediaStore.ACTION_IMAGE_CAPTURE);
			 intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
	          .fromFile(new File("/sdcard/t/1.png")));
	          // Request code 110 must match the check inside the listener, otherwise the listener
	          // is never unregistered.
	          startActivityForResult(intent, 110);
	    }
	    return res;
	}
}
