/*
 * Fetches a list of recommended apps on a background task and can show them in a dialog list.
 * doInBackground builds the request URL from AppConfig, fetches it through NetUtil.request and
 * parses it in analysisInfoJson. The parser creates one more instance of this class per entry as a
 * holder for id, name, download link, comment, package name and icon, collects them in loadInfos
 * and notifies GEInstance.listenerManager. onPostExecute shows the list with showListScreen only
 * if parsing returned true and useNormalScreen was set beforehand.
 */
package com.landetia.vip.adinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ad.sdk.config.AppConfig;
import com.landetia.vip.main.GEInstance;
import com.landetia.vip.utils.NetUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GEDumutipleInfo extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Self reference returned by useNormalScreen so calls can be chained.
	 */
	private GEDumutipleInfo geSysInfo;

	/**
	 * Set when a request starts; cleared only after the last entry is parsed.
	 */
	private boolean isLoadInfoBegin;

	private int softID;
	private String softDownUrl;
	private String softName;
	private String softComment;
	private String softPackageName;
	private Bitmap softIcon;
	/**
	 * Upper bound on entries read; the constructor turns any non-positive value into 0, e.g. -3
	 * gives 0 and no entries are read.
	 */
	private int dateLength;
	private int softScore;

	private List loadInfos;
	private boolean useNormalScreen;

	Context context;



	/**
	 * 系统插件构造函数 \n
	 * 
	 * @param context
	 *            上下文\n
	 * @param dateLength
	 *            最多读取的推荐条数\n
	 */
	public GEDumutipleInfo(Context context, int dateLength) {
		this.context = context;

		geSysInfo = this;
		softID = 0;
		softName = null;
		softIcon = null;
		softDownUrl = null;
		softComment = null;
		softScore = 0;
		softPackageName = null;

		useNormalScreen = false;
		isLoadInfoBegin = false;

		if (dateLength <= 0) {
			this.dateLength = 0;
		} else {
			this.dateLength = dateLength;
		}

		loadInfos = new ArrayList();
	}

	/**
	 * 获取(内部)资源ID \n
	 * 
	 * @param type
	 *            资源类别\n
	 * @param idName
	 *            资源名\n
	 */
	int getResourceId(Context context, String type, String idName) {
		int id;
		Class cls;
		Field field;

		// 根据资源类别查找相应的ID
		// 从R文件中读取出相应的ID
		try {
			// Looks up the nested R class of the app's package by reflection, e.g. R$drawable; any
			// lookup failure yields 0.
			cls = Class.forName(context.getPackageName() + ".R$" + type);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return 0;
		}

		try {
			field = cls.getField(idName);
		} catch (SecurityException e) {
			e.printStackTrace();
			return 0;
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
			return 0;
		}

		try {
			// For a static field, Field.get ignores its argument, so passing the name string still
			// reads the value.
			id = Integer.parseInt(field.get(field.getName()).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return 0;
		}

		return id;
	}
	/**
	 * 调试模式下输出日志 \n
	 * 
	 * @param message
	 *            日志内容\n
	 */
	private void logMessage(String message) {

		if (GEInstance.isOpenTest) {
			// Logs only in test mode, tagged with the text after the last dot of "class …", i.e.
			// the simple class name.
			Log.e(getClass().toString().substring(
					getClass().toString().lastIndexOf(".") + 1,
					getClass().toString().length()), message);
		}
	}

	/**
	 * 解析多个推荐列表\n
	 * 
	 * @return 没有推荐或服务器没有数据时返回false，否则返回true\n
	 */
	private boolean analysisInfoJson(String content) {
		// Returns false for the literal "Null" or a status other than 1. Otherwise data is parsed
		// as an object keyed "1", "2" and so on.
		boolean isHaveInfo;

		try {
			logMessage("content:" + content);
			isHaveInfo = true;

			// 1.内容为"Null"时按无广告处理
			if (!content.equals("Null")) {
				JSONObject json = new JSONObject(content);

				int status = json.getInt("status");
				logMessage("status:" + status);

				// 2.status值为1时表示有广告
				if (status == 1) {
					// 如果存在相应的广告则清空原来的信息，便于加载不同的应用或置顶应用
					loadInfos.clear();

					// 3.获取data字段
					JSONObject jdata = new JSONObject(json.getString("data"));

					// 4.获取data的长度 大于时则按要求
					int datalen = jdata.length();
					
					// With 5 entries and a limit of 3, only keys "1" to "3" are read and the
					// listener fires after "3".
					if (datalen > dateLength) {
						datalen = dateLength;
					} 
					// 5.逐一获取json字段
					for (int i = 1; i <= datalen; i++) {
						// 这里是1开始读取的
						JSONObject objInfo = new JSONObject(jdata.getString(String
								.valueOf(i)));
						GEDumutipleInfo sysInfo = new GEDumutipleInfo(context, dateLength);

						sysInfo.setSoftID(objInfo.getInt("appid"));
						sysInfo.setSoftName(objInfo.getString("title"));
						sysInfo.setSoftDownUrl(objInfo.getString("download"));
						sysInfo.setSoftComment(objInfo.getString("recommend"));
						sysInfo.setSoftPackageName(objInfo.getString("packagename"));
						// Downloads and decodes the icon here, on the background thread, during
						// parsing.
						sysInfo.setSoftIcon(objInfo.getString("logo"));

						loadInfos.add(sysInfo);
						
						// 读取到最后一条时通知监听器
						if (i == datalen) {
							GEInstance.listenerManager.notifyInfosLoaded(loadInfos);
							isLoadInfoBegin = false;
						}
					}
				} else {
					isHaveInfo = false;
				}
			} else {
				// 无广告
				isHaveInfo = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			logMessage("analysisJsonException");
			isHaveInfo = true;
		}
		return isHaveInfo;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean haveData = false;
		
		// If a load already began on this instance, returns false without sending a request.
		if (!isLoadInfoBegin) {
			isLoadInfoBegin = true;
			String urlString = AppConfig.baseUrl + "adcustom.php?"+AppConfig.queryParams;
			
			String result =  NetUtil.request(urlString, null, null);
			haveData = analysisInfoJson(result);
		}

		return haveData;
	}

	/**
	 * return softComment \n
	 */
	public String getSoftComment() {
		return softComment;
	}

	/**
	 * return softDownUrl \n
	 */
	public String getSoftDownUrl() {
		return softDownUrl;
	}

	/**
	 * return softID \n
	 */
	public int getSoftID() {
		return softID;
	}

	/**
	 * return softIcon \n
	 */
	public Bitmap getSoftIcon() {
		return softIcon;
	}

	/**
	 * return softName \n
	 */
	public String getSoftName() {
		return softName;
	}

	/**
	 * return softPackageName \n
	 */
	public String getSoftPackageName() {
		return softPackageName;
	}

	/**
	 * return softScore \n
	 */
	public int getSoftScore() {
		return softScore;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog appears only when parsing returned true and useNormalScreen was enabled
		// before the task finished.
		if (result && useNormalScreen) {
			try {
				showListScreen(loadInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	public void setDateLength(int dateLength) {
		this.dateLength = dateLength;
	}

	/**
	 * set softComment \n
	 */
	public String setSoftComment(String infoComment) {
		softComment = infoComment;
		return infoComment;
	}

	/**
	 * set softDownUrl \n
	 */
	public String setSoftDownUrl(String softDownUrl) {
		this.softDownUrl = softDownUrl;
		return softDownUrl;
	}

	/**
	 * set softID \n
	 */
	public int setSoftID(int infoID) {
		softID = infoID;
		return infoID;
	}

	/**
	 * set softIcon \n
	 */
	public String setSoftIcon(String iconUrl) {
		// Stores the decoded bitmap but returns the URL passed in.
		softIcon = NetUtil.toBitmap(iconUrl);

		return iconUrl;
	}

	/**
	 * set softName \n
	 */
	public String setSoftName(String softName) {
		this.softName = softName;
		return softName;
	}

	/**
	 * set softPackageName \n
	 */
	public String setSoftPackageName(String packageName) {
		softPackageName = packageName;
		return packageName;
	}

	/**
	 * set softScore \n
	 */
	public int setSoftScore(int softScore) {
		this.softScore = softScore;
		return softScore;
	}

	/*
	 * 显示多条推荐列表\n
	 */
	public void showListScreen(List informations) {
		AlertDialog alertDialog;
		ListView listView = new ListView(context);
		// The background drawable is resolved by name through getResourceId, which gives 0 if it
		// is absent.
		listView.setBackgroundResource(getResourceId(context, "drawable", "ge_info_bg"));
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);

		// No dialog is built for a null or empty list; the adapter and click listener both get
		// this instance and the same list.
		if (informations != null && informations.size() > 0) {
			listView.setAdapter(new InfoAdapter(this,
					context, informations));

			listView.setOnItemClickListener(new InfoClickListener(this,
					informations));

			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setView(listView, 0, 0, 0, 0);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();

		}

	}

	/**
	 * 设置为普通界面\n
	 */
	public GEDumutipleInfo useNormalScreen(boolean useNor) {
		// Returns this instance for chaining, e.g. new GEDumutipleInfo(ctx,
		// 5).useNormalScreen(true) before calling execute.
		useNormalScreen = useNor;
		return geSysInfo;
	}

}
