/*
 * Launches a customer-service chat screen by packing a CustomServiceBean into an implicit Intent.
 * Callers get the shared object through getInstance and pass a Context plus a filled bean; the
 * public key constants name the extras the receiving screen reads.
 */
package com.qk.plugin.customservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class QKCustomService {

	/**
	 * Extra keys written into the Bundle; the receiving activity must read the same strings.
	 */
	public static final String Uid = "uid";
	public static final String UserName = "userName";
	public static final String GameRoleID = "roleId";
	public static final String GameRoleName = "roleName";
	public static final String GameRoleServer = "roleServer";
	public static final String GameRoleParty = "roleParty";
	public static final String GameRoleBalance = "roleBalance";
	public static final String ChannelCode = "channelCode";
	public static final String ProductCode = "productCode";
	
	private static QKCustomService instance;
	
	public static QKCustomService getInstance(){
		if (instance == null) {
			instance = new QKCustomService();
		}
		return instance;
	}
	
	public void showCustomService(Context context, CustomServiceBean bean){
		try{					
			// A null bean is only logged, and no activity is started.
			if(bean == null){
				Log.e("QK.Plugin.CustomService", "info bean is null");
			}else{
				Bundle b = new Bundle();
				b.putString(Uid, bean.getUid());
				b.putString(UserName, bean.getUsername());
				b.putString(GameRoleBalance, bean.getRoleBalance());
				b.putString(GameRoleID, bean.getRoleId());
				b.putString(GameRoleName, bean.getRoleName());
				b.putString(GameRoleParty, bean.getRolePartyName());
				b.putString(GameRoleServer, bean.getRoleServerName());
				b.putString(ProductCode, bean.getProductCode());
				
				Intent intent = new Intent();
				intent.setAction("action.custom.service.chat");
				intent.putExtras(b);
				// Needed when context is not an Activity, since Android will not start an activity
				// from such a context without a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
