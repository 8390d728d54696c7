/*
 * Runs SDK start-up: init records the context and callback, then builds a signed
 * device-and-package request from the init JSON and posts it through sendInitRequest. A successful
 * reply is checked for clock skew and adds is_adult to the same JSON. It then either shows an
 * update dialog or, when no update is needed, clears the download folder. For H5 games, the game
 * id and URL held in fields can be replaced by saved preferences and by the reply's H5 rules, and
 * are written into the JSON before mCallBack.onSuccess receives it. Failures and exceptions reach
 * mCallBack.onFailed as a message string.
 */
package com.velraria.sdklibrary.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velraria.sdklibrary.GlobalConstance;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.http.httplibrary.RequestParams;
import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.http.work.DataCallback;
import com.velraria.sdklibrary.http.work.JHttpClient;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.util.FileUtil;
import com.velraria.sdklibrary.util.ROMUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;
import com.velraria.sdklibrary.util.SignUtil;
import com.velraria.sdklibrary.util.third.SYSDiaLogUtils;
import com.velraria.sdklibrary.view.dialog.UpdateDialog;

import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化信息请求工具类
 */

public class InitHelper {
	/**
	 * Set by init. The request builders read device details from this field rather than from the
	 * context they are passed, so init must run before checkInitInfo is called on its own.
	 */
	private  Context mContext;//上下文
	/**
	 * Filled only on the H5 path: H5Init.init resolves these two from saved preferences or the
	 * init JSON, checkH5data may replace them, and createSuccessData copies them into the result.
	 */
	private  String gameUrl;
	private  int game_id;
	/**
	 * Folder for downloaded update files. onNoNeedUpdate empties and removes it, and
	 * saveUpdateContent writes into it.
	 */
	private String updateFilePath;
	/**
	 * Receives the final init JSON or a failure message. Every use checks it for null first.
	 */
	private SDKSimpleCallBack<JSONObject> mCallBack;//回调
	/**
	 * checkInitInfo sets only the one of these two that matches isHtml5.
	 */
	public H5Init mH5InitModule=null;
	public GameInit mGameInit=null;

	/**
	 *
	 * @param context 上下文
	 * @param isHtml5 是否为h5游戏
	 * @param mCallBack 回调函数
	 */
	public void init(Context context,     boolean isHtml5,    JSONObject mInitData,      SDKSimpleCallBack<JSONObject> mCallBack){
		this.mContext=context;
		this.mCallBack = mCallBack;
		// A trailing slash is added so file names can be appended directly.
		this.updateFilePath= DevicesUtil.getFilePath(context,"/CWGAME/downloads/")+"/";
		//判断并发送初始化请求数据
		checkInitInfo(isHtml5, context,mInitData);
	}

	//版本判断、弹框

	private  void showUpdateDialog(final Context mContext, final InitResponse.DataBean.UpdateBean data, final JSONObject mInitData, final boolean isHtml5) {
		// Count of normal-mode dismissals, keyed by SDK version, so each new version starts again
		// at 0.
		int cancelTimes = (int) SharedPreferenceUtil.getPreference(mContext,"cancelTimes"+data.getFull().getSdk_version(),0);
		String updateApkName="CWGame"+data.getFull().getSdk_version()+".apk";

		// onForce does nothing, so that path does not reach the init callback from here. onNormal
		// records one more dismissal, applies the H5 rules for H5 games, then reports success.
		UpdateDialog mDialog = new UpdateDialog(mContext,data.getFull(),updateFilePath,updateApkName,new UpdateDialog.OnForceStateCancelListener() {
			@Override
			public void onForce() {
			}
			@Override
			public void onNormal() {
				SharedPreferenceUtil.savePreference(mContext,"cancelTimes"+data.getFull().getSdk_version(), cancelTimes +1);
				if(isHtml5) {
					checkH5data(mContext, data);
				}
				if (mCallBack != null) {
					mCallBack.onSuccess(createSuccessData(isHtml5,mInitData));
				}
			}
		});
		mDialog.show();
	}
	/**
	 * 初始化信息请求
	 * @param context 上下文
	 *
	 */
	public void checkInitInfo(boolean isHtml5, final Context context, JSONObject mInitData)  {
		//获取生成所需数据体网络请求
		if(isHtml5){
			mH5InitModule= new H5Init();
			mH5InitModule.init(context,mInitData);
		}else{
			mGameInit= new GameInit();
			mGameInit.init(mContext,mInitData);
		}

	}
	private class H5Init
	{
		public void init(final Context context, JSONObject mAssetData) {
			try {
				//(1)获取权限并判断开关

				int spGameId= (int) SharedPreferenceUtil.getPreference(context, "game_id", 0);
				// A saved game_id other than 0 wins over the init JSON. parseInt throws for a
				// non-numeric value, and the catch below turns that into onFailed.
				game_id= spGameId==0? Integer.parseInt(mAssetData.getString("game_id")) : spGameId;
				String spGameUrl= (String) SharedPreferenceUtil.getPreference(context, "game_url", "");
				// An empty saved game_url falls back to the JSON's gameUrl. getString throws if
				// that key is absent.
				gameUrl= TextUtils.isEmpty(spGameUrl) ? mAssetData.getString("gameUrl") : spGameUrl;
				// The request sends the init JSON's game_id unchanged, not the override resolved
				// into the field above.
				RequestParams params = new RequestParams();
				// Seconds since the epoch as text: the first 10 digits of the 13-digit millisecond
				// count, e.g. 1700000000123 becomes 1700000000.
				String time = ("" + System.currentTimeMillis()).substring(0, 10);
				//(2)参数整合
				params.put("game_id", mAssetData.get("game_id"));
				params.put("channel_id", mAssetData.getString("channel_id"));
				params.put("package_name", mAssetData.getString("package_name"));
				params.put("package_version", mAssetData.getString("package_version"));
				params.put("sdk_version", mAssetData.getString("sdk_version"));
				params.put("device_type", "2");
				params.put("device_id", DevicesUtil.getIMEI(mContext));
				params.put("uuid", DevicesUtil.getFinalUUID(mContext));
				params.put("ip", DevicesUtil.getPhoneIp());
				params.put("time", time);
				params.put("device_name", DevicesUtil.getPhoneModel());
				params.put("device_version", DevicesUtil.getSysVersion());
				params.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
				params.put("resolution", DevicesUtil.getDisplay(mContext));
				params.put("producer", Build.MANUFACTURER);
				params.put("isp", DevicesUtil.phoneCarrierName(mContext));
				// The sign is put after every other parameter, so it is built from all of them and
				// not from itself.
				params.put("network_type", DevicesUtil.getNetworkType(mContext));
				//(3)生成修正后的sign
				params.put("sign", SignUtil.getSignFromSplitStr(params));

				// true marks the H5 path, which later decides whether the game id and URL are
				// merged into the result.
				sendInitRequest(context, params,mAssetData,true);
			} catch (Exception e) {
				// Any exception while building, such as a missing JSON key, ends here with
				// onFailed, and no request is sent.
				if (mCallBack != null) {
					mCallBack.onFailed(e.toString());
				}
				SelfLog.e(e.toString());
			}
		}
	}
	private class GameInit
	{
		/**
		 * Same request as H5Init, but without resolving game_id or gameUrl. The init JSON is
		 * returned as given apart from the added is_adult.
		 */
		void init(Context context, JSONObject mInitData) {
			try {
				//(1)获取权限并判断开关
				JSONObject mAssetData=mInitData;
				RequestParams params = new RequestParams();
				String time = ("" + System.currentTimeMillis()).substring(0, 10);
				//(2)参数整合
				params.put("game_id", mAssetData.get("game_id"));
				params.put("channel_id", mAssetData.getString("channel_id"));
				params.put("package_name", mAssetData.getString("package_name"));
				params.put("package_version", mAssetData.getString("package_version"));
				params.put("sdk_version", mAssetData.getString("sdk_version"));
				params.put("device_type", "2");
				params.put("device_id", DevicesUtil.getIMEI(mContext));
				params.put("uuid", DevicesUtil.getFinalUUID(mContext));
				params.put("ip", DevicesUtil.getPhoneIp());
				params.put("time", time);
				params.put("device_name", DevicesUtil.getPhoneModel());
				params.put("device_version", DevicesUtil.getSysVersion());
				params.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
				params.put("resolution", DevicesUtil.getDisplay(mContext));
				params.put("producer", Build.MANUFACTURER);
				params.put("isp", DevicesUtil.phoneCarrierName(mContext));
				params.put("network_type", DevicesUtil.getNetworkType(mContext));
				//(3)生成修正后的sign
				SelfLog.e("请求参数 == "+params.getParamString());
				params.put("sign", SignUtil.getSignFromSplitStr(params));

				// false makes createSuccessData return the JSON without adding the game id or URL.
				sendInitRequest(context, params,mAssetData,false);
			} catch (Exception e) {
				if (mCallBack != null) {
					mCallBack.onFailed(e.toString());
				}
				SelfLog.e(e.toString());
			}
		}
	}
	//用本地保存的game_id、gameUrl覆盖原始数据
	private  void parseResultData(Context context,JSONObject mOriginalData){

		//处理后的参数
		try {
			// Saved preferences win over the JSON's values, as in H5Init.init. A JSONException is
			// only printed, and the JSON is still passed to onSuccess.
			int spGameId= (int) SharedPreferenceUtil.getPreference(context, "game_id", 0);
			int gameId= spGameId==0? Integer.parseInt(mOriginalData.getString("game_id")) : spGameId;
			String spGameUrl= (String) SharedPreferenceUtil.getPreference(context, "game_url", "");
			String url= TextUtils.isEmpty(spGameUrl)? mOriginalData.getString("gameUrl") : spGameUrl;
			mOriginalData.put("game_id", gameId);
			mOriginalData.put("gameUrl", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mCallBack != null) {
			mCallBack.onSuccess(mOriginalData);
		}
	}

	/**
	 * True once the current time in milliseconds is past the given value; equal counts as not yet.
	 */
	private   boolean checkTime(long time) {
		Date currentData = new Date();
		boolean timeLimit = false;
		if (currentData.getTime() > time) {
			timeLimit = true;
		}
		return timeLimit;
	}

	/*
	 * 提交初始化信息，并处理返回信息
	 */
	private  void sendInitRequest(final Context context, RequestParams params, final JSONObject mAssetData, final boolean isHtml5) {
		// Posts to the init endpoint and parses the body as InitResponse. Outcomes go to
		// mCallBack, apart from the clock-skew dialog.
		JHttpClient.post(context, GlobalConstance.DATA_INIT, params, InitResponse.class, new DataCallback<InitResponse>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, InitResponse data) {
				if (data == null) {
					onFailure(statusCode, headers, "无返回数据", null);
				} else {
					String state;
					// A null state is read as empty, so the equals check cannot throw and goes to
					// the failure branch.
					if (data.getState() == null) {
						state = "";
					} else {
						state = data.getState();
					}
					if (state.equals("1")) {
						String server_time = data.getData().getServer_time();
						SelfLog.e("server_time == "+server_time);
						// server_time is taken as seconds and scaled to milliseconds.
						long serverTime = Long.valueOf(server_time)*1000;
						String differTime = Long.toString(System.currentTimeMillis() - serverTime);
						SelfLog.e("differTime == "+differTime);
						// Only a local clock more than one hour ahead fails; a clock that is
						// behind gives a negative difference and passes. Example: serverTime
						// 1700000000000 and local 1700003700000 differ by 3700000, which is over
						// 3600000, so the dialog is shown.
						if ((System.currentTimeMillis() - serverTime) > 3600000) {
							String promptMsg = "检测到您的手机时间与北京时间不一致，请设置正确后再启动游戏！";

							// The context is cast to Activity for the dialog, and this path ends
							// without calling mCallBack.
							SYSDiaLogUtils.showInfoDialog((Activity) context, "初始化失败!", promptMsg, "关闭", false);

						} else {
							//正确返回
							InitResponse.DataBean responseData = data.getData();
							if (responseData != null && data.getState().equals("1")) {
								// 2 is used when the reply has no config block.
								int is_adult = 2;
								if (data.getData().getConfig() != null) {
									is_adult = data.getData().getConfig().getIs_adult();
								}
								try {
									// is_adult is written into the init JSON itself, so the object
									// handed to onSuccess carries it.
									mAssetData.put("is_adult", is_adult);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								//获取游戏版本信息&下载
								final InitResponse.DataBean.UpdateBean responseUpdateData = responseData.getUpdate();
								if (responseUpdateData != null) {
									// The helper chooses between the update dialog and the
									// no-update path, and each path reports success on its own.
									UpdateCheckHelper mCheckHelper = new UpdateCheckHelper(mContext, new UpdateCheckHelper.CheckUpdateCallback() {
										@Override
										public void onNeedUpdate(InitResponse.DataBean.UpdateBean.FullBean updateBean) {
											showUpdateDialog(context, responseUpdateData,mAssetData, isHtml5);
										}

										@Override
										public void onNoNeedUpdate() {
											//清空all文件夹
											File mDirFile=new File(updateFilePath);
											// Leftover downloads are removed: files directly,
											// subfolders through deleteDirWihtFile, then the
											// folder itself.
											if(mDirFile.exists())
											{
												for(File file:mDirFile.listFiles())
												{
													if(file.isFile())
													{
														file.delete();
													}else if(file.isDirectory())
													{
														deleteDirWihtFile(file);

													}
												}
												mDirFile.delete();
											}
											// 无需更新，处理h5接口
											if(isHtml5) {

												try {
													InitResponse.DataBean.UpdateBean ub = responseData.getUpdate();
													if (ub != null) {
														InitResponse.DataBean.UpdateBean.H5Bean h5Bean= ub.getH5();
														if(h5Bean!=null){
															// The url from the response replaces gameUrl in
															// mAssetData before checkH5data runs; createSuccessData
															// then puts the url in effect, the field gameUrl.
															mAssetData.put("gameUrl", h5Bean.getGame_url());
														}

													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// Applies the H5 switch rules, which may change the
												// game_id and gameUrl fields before
												// createSuccessData reads them.
												checkH5data(mContext, responseUpdateData);
											}
											//回调
											if (mCallBack != null) {
												mCallBack.onSuccess(  createSuccessData(  isHtml5,mAssetData));
											}
										}
									});
									mCheckHelper.checkUpdate(responseUpdateData,mAssetData);
								} else if (mCallBack != null) {
									mCallBack.onSuccess(createSuccessData(isHtml5, mAssetData));
								}
							} else {
								onFailure(statusCode, headers, data.getMsg(), null);
							}
						}
					}else{
						// Any state other than 1 fails with the server's message, or with only the
						// prefix when msg is null.
						String errorMsg = data.getMsg() == null ? "" : data.getMsg();
						onFailure(statusCode, headers, "初始化失败，请核查:"+errorMsg, null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Exception error) {
				if (mCallBack != null) {
					// The message holds the status code and response text, with the exception text
					// appended when there is one.
					String msg = "statusCode : " + statusCode + " responseString : " + responseString;
					if (error != null) {
						msg += error.toString();
					}
					mCallBack.onFailed(msg);
				}
			}

			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * For H5 games, the fields game_id and gameUrl are written into the data; checkH5data may have
	 * replaced those fields. The same object is mutated and returned in both branches.
	 */
	private  JSONObject createSuccessData(boolean isHtml5, JSONObject mOriginalData ) {
		//h5 给mOriginalData 最后追加game_id参数
		JSONObject result=null;
		if(isHtml5) {
			try {
				mOriginalData.put("game_id", game_id);
				mOriginalData.put("gameUrl", gameUrl);
			} catch (JSONException e) {
				Log.e("初始化配置失败", "参数更新失败");
			}
			result = mOriginalData;
		}else{
			//cp参数回调
			result = mOriginalData;
		}
		return result;
	}

	/**
	 * Stores the full-update details as JSON in a fixed file under the download folder, creating
	 * the file first.
	 */
	private void saveUpdateContent(InitResponse.DataBean.UpdateBean.FullBean apkUpdate){
		String fileName = "CWGameUpdateInfo";
		FileUtil.createIfNotExist(updateFilePath + fileName);
		FileUtil.writeString(updateFilePath + fileName, JSON.toJSONString(apkUpdate), "utf-8");
	}
	/**
	 * 主要针对H5 业务逻辑
	 * @param mContext
	 * @param data
	 */
	private  void checkH5data(Context mContext, InitResponse.DataBean.UpdateBean data ) {
		// isNew defaults to true when it was never saved, and only type 1 consults it.
		boolean isNew = (boolean) SharedPreferenceUtil.getPreference(mContext,"isNew",true);
		final InitResponse.DataBean.UpdateBean.H5Bean updateBean = data.getH5();

		if(updateBean!=null) {

			//游戏ID
			int newGameId = updateBean.getNew_game_id();
			String newGameUrl = updateBean.getGame_url();
			long updateTime = updateBean.getUpdate_time();
			int androidSwitch=updateBean.getType();
			// type sets when the H5 change applies: 1 at once, subject to isNew; 2 for selected
			// channels; 0 never. Any other value also does nothing.
			switch (androidSwitch) {
				case 1://立刻生效
					if(isNew){
						// The change applies only once the current time has passed update_time.
						boolean isNeedUpdate = checkTime(updateTime);
						//游戏地址
						if (isNeedUpdate) {
							// An empty new URL or a new id of 0 keeps the current value.
							gameUrl = TextUtils.isEmpty(newGameUrl) ? gameUrl : newGameUrl;
							game_id = (newGameId == 0) ? game_id : newGameId;

							SharedPreferenceUtil.savePreference(mContext, "game_url", gameUrl);
							SharedPreferenceUtil.savePreference(mContext, "game_id", game_id);
						}
						// A saved update_time of 0 marks the change as applied; otherwise the
						// pending time is kept. is_need_update is set to true either way.
						updateTime = isNeedUpdate ? 0 : updateTime;
						SharedPreferenceUtil.savePreference(mContext, "update_time", updateTime);
						SharedPreferenceUtil.savePreference(mContext, "is_need_update", true);
					}
					break;
				case 2://选择渠道生效
					// Unlike type 1, this ignores isNew, saves no update_time, and sets
					// is_need_update only when the change applies.
					boolean isNeedUpdate = checkTime(updateTime);
					//游戏地址
					if (isNeedUpdate) {
						gameUrl = TextUtils.isEmpty(newGameUrl) ? gameUrl : newGameUrl;
						game_id = (newGameId == 0) ? game_id : newGameId;
						SharedPreferenceUtil.savePreference(mContext, "game_url", gameUrl);
						SharedPreferenceUtil.savePreference(mContext, "game_id", game_id);
						SharedPreferenceUtil.savePreference(mContext, "is_need_update", true);
					}
					break;
				case 0://不生效
					break;
		}
	}}

	/**
	 * Deletes a folder tree depth-first, since delete removes a directory only once it is empty.
	 * Null, missing or non-directory input returns at once.
	 */
	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete(); // 删除所有文件
			else if (file.isDirectory())
				deleteDirWihtFile(file); // 递规的方式删除文件夹
		}
		dir.delete();// 删除目录本身
	}

}
