/*
 * Runs the server exchange for one offer off the main thread. doInBackground asks down.php for a
 * download id, and a nonzero id hands the app details to AppInstaller. A status other than 1
 * instead launches the app if it is present. When that reply also carries a nonzero id, the id is
 * reported to success.php and the returned egg count becomes a reward. Toasts and rewards are
 * posted through Handlers on the main looper because this code runs on a worker thread.
 */
package com.landetia.vip.adlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.landetia.vip.utils.AppInstaller;
import com.sdk.core.config.AppConfig;

import org.json.JSONObject;

class DownloadTask extends AsyncTask<Void, Void, Boolean>
{
	final GEList list;
	
	/**
	 * Used for the package manager, launching and the installer; both click listeners pass the
	 * same GEList here as in list.
	 */
	Context context;
	private String name;
	private String comment;
	private String downloadUrl;
	private Bitmap icon;
	private String packageName;
	private int appId;
	
	public DownloadTask(final GEList owner,final Context context,final String name,final String comment,final String downloadUrl,final Bitmap icon,final String packageName,final int appId)
	{
		super();
		this.list = owner;
		this.context = context;
		this.name = name;
		this.comment = comment;
		this.downloadUrl = downloadUrl;
		this.icon = icon;
		this.packageName = packageName;
		this.appId = appId;		
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	protected Boolean doInBackground(final Void... params)
	{
		// Zero means no download: the request failed, the reply was "Null", the status was not 1,
		// or parsing threw.
		int did = requestDid();
		
		if (did != 0)
		{			
			AppInstaller installer = new AppInstaller(context, name, comment, downloadUrl, icon, packageName, did);			
			installer.install();
		}
		
		// Always null, so onPostExecute receives null whatever happened.
		return null;
	}

	protected void onPostExecute(final Boolean result)
	{
		super.onPostExecute(result);
	}
	
	//获取did
	private int requestDid()
	{
		return handleResponse(list.postForm(AppConfig.serverUrl+"down.php?"+"appid="+appId+AppConfig.urlSuffix,""));
	}
	   
	//做一些UI界面操作
	private int handleResponse(final String content)
	{
		int result = 0;
		try
		{
			// postForm returns the literal text "Null" on any transport or HTTP failure, so that
			// text is checked before JSON parsing.
			if (!content.equals("Null"))
			{
				final JSONObject jsonData = new JSONObject(content);
				
				final String message = jsonData.getString("message");
				// The server message is shown whatever the status; it is posted to the main looper
				// because toasts need the UI thread.
				new Handler(list.getMainLooper()).post(new ToastRunnable(this, message));
					
				int status = jsonData.getInt("status");			
				list.logDebug("status:" + status);
				
				if (status == 1)
				{
					result = jsonData.getInt("did");
				}
				else
				{
					// A status other than 1 opens the app when it has a launch intent, and the
					// reply's did is then checked for a reward.
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
					if (launchIntent != null)
						context.startActivity(launchIntent);
					
					int did = jsonData.getInt("did");
					if (did != 0)
					{
						String urlString = AppConfig.serverUrl+"success.php?"+"did="+did+"&"+"do=1"+AppConfig.urlSuffix;
						String didJson = list.postForm(urlString, "");					  
						list.logDebug("didJsonString:"+didJson);		
						handleEgg(didJson);
					}
				}								
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			list.logDebug("analysisJsonException");
		}
		return result;
	}

   //通过did获知egg总额
	private int handleEgg(final String content)
	{
		
		try
		{   
			// Same "Null" check as above; a failed success.php call simply grants nothing.
			if(!content.equals("Null"))
			{
				JSONObject jsonData = new JSONObject(content);
				list.logDebug("status:"+jsonData.getInt("status"));
				if (jsonData.getInt("status") == 1)
				{
		             //恭喜获得金币数
		             final int egg = jsonData.getInt("egg");	                 
		             // The reward is applied only when success.php replied with status 1, and it
		             // runs on the main thread because it updates a view and shows a toast. This
		             // method returns 0 in every case.
		             new Handler(context.getMainLooper()).post( new EggRewardRunnable(this, egg));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			list.logDebug("analysisJsonException");
		}
		return 0;
	}

}
