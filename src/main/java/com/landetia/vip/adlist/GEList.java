/*
 * Activity that shows a paged list of app offers and keeps a points balance in the "spname"
 * preferences. During creation it builds the views and starts two background tasks: one collects
 * user-installed package names and one loads the first page of ads. The footer then loads further
 * pages. Worker code calls postForm for HTTP and parseAds to turn replies into AdItem objects,
 * which reach the UI through sendMessage and the MessageHandler. finish drops the handler and
 * clears the shared items list, so messages from tasks still running are discarded.
 */
package com.landetia.vip.adlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landetia.vip.main.GEInstance;
import com.landetia.vip.utils.TitleLongClickListener;
import com.sdk.core.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GEList extends Activity implements InstallListener
{
	/**
	 * Set to null in finish, and both send methods check it, so tasks that outlive the activity
	 * post nothing.
	 */
	private MessageHandler handler = new MessageHandler(this);

	ListView listView = null;
	
	/**
	 * The same list object is given to MessageAdapter. parseAds does not add to it directly;
	 * finish clears it and sets the field to null, which later readers check.
	 */
	List items = new ArrayList();
	
	ProgressBar progressBar = null;
	
	/**
	 * Zero-based page number sent to adrecommend.php; MoreButtonListener increments it before each
	 * further load.
	 */
	int page = 0;
	
	//广告列表数据适配器
	MessageAdapter adapter = null;
	
	boolean autoLoad = true;
	
	/**
	 * Static and replaced by a new instance each time initViews runs.
	 */
	public static AdManager helper;
	
	/**
	 * Set to true by AdListLoadTask after a load attempt finishes and never reset here;
	 * ListScrollListener reads it.
	 */
	boolean loaded;
	
	/**
	 * 已安装应用列表
	 */
	List userPackages = new ArrayList();
	
	/**
	 * 主题
	 */
	public static String theme = "";//red,blue,black,green
	
    /**
     * When null, initViews shows a fixed default heading instead.
     */
    public static String title;//head标题
	
	//积分
	TextView scoreText ;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Layouts and ids are looked up by name with getResourceId, which uses reflection on the
		// app's R classes, instead of compile-time constants.
		setContentView(getResourceId(GEList.this, "layout", "gelistscreen"));
		//获取UI控件，初始化界面
		initViews();
	}

	private void initViews()
	{
		
		progressBar = (ProgressBar)findViewById(getResourceId(GEList.this, "id", "gelistscreenProgress"));
		
		listView = (ListView)findViewById(getResourceId(GEList.this, "id", "gelistscreenList"));
		
		listView.setOnScrollListener(new ListScrollListener(this));
		
		//head布局,可以改变背景设置不同主题
		RelativeLayout head = (RelativeLayout)findViewById(getResourceId(GEList.this, "id", "gelistscreenHeadLinear"));
		
		// Any other theme value, including the empty default, keeps the background defined in the
		// layout.
		if (theme.equals("blue"))
		    head.setBackgroundResource(getResourceId(GEList.this, "drawable", "ge_blue"));
		else if (theme.equals("red"))
			head.setBackgroundResource(getResourceId(GEList.this, "drawable", "ge_red"));
		else if (theme.equals("black"))
			head.setBackgroundResource(getResourceId(GEList.this, "drawable", "ge_black"));
		else if (theme.equals("green"))
			head.setBackgroundResource(getResourceId(GEList.this, "drawable", "ge_green"));
		
		//底部布局
		View footLayout = LayoutInflater.from(GEList.this).inflate(getResourceId(this, "layout", "gelistfoot"), null);
		
		footLayout.setFocusable(false);
		
		RelativeLayout footTop = (RelativeLayout)footLayout.findViewById(getResourceId(this, "id", "gelistfootTop"));
		
		footTop.setFocusable(false);
		
		// Tapping the footer's top area loads the next page.
		footTop.setOnClickListener(new MoreButtonListener(this));
		
		listView.addFooterView(footLayout);
		
		listView.setOnItemClickListener(new ListItemClickListener(GEList.this));
		
		//返回
		ImageView backButton = (ImageView)findViewById(getResourceId(this, "id", "gelistscreenBackButton"));
		backButton.setOnClickListener(new BackButtonListener(this));
		
		//head标题，长按事件
		
		TextView titleTextView = (TextView)findViewById(getResourceId(this, "id", "gelistscreenTitle"));
		titleTextView.setOnLongClickListener(new TitleLongClickListener(this));
		if (title != null)
		{
			titleTextView.setText(title);
		}
		else
		{
			titleTextView.setText("热门应用推荐");
		}
		
		// The adapter gets the same items object, so entries added to it appear after
		// notifyDataSetChanged.
		adapter = new MessageAdapter(GEList.this,items);
		
		scoreText = (TextView)findViewById(getResourceId(this, "id", "gelistscreenEgg"));
		scoreText.setText(String.valueOf(getScore()));
		
		helper = new AdManager();
		helper.attach(GEList.this);
		
		//初始化已安装软件列表
		new InstalledAppsTask(this).execute();
		
		// With AsyncTask's serial default executor, the installed-package scan finishes before
		// this load's doInBackground runs, so parseAds sees the filled userPackages.
		new AdListLoadTask(this).execute();
		
	}

    /**
     * 获取软体图标
     */
	 final Drawable loadDrawable(String url)
	 {
	                // Blocking fetch with a 30 s connect timeout and a 50 s read timeout; the
	                // stream is closed by try-with-resources. Any failure listed below is printed
	                // and gives null, and the adapter then shows the default app icon.
	                try {
	                        final URLConnection conn = new URL(url).openConnection();
	                        conn.setConnectTimeout(30 * 1000);
	                        conn.setReadTimeout(50 * 1000);
	                        conn.connect();
	                        try (InputStream in = conn.getInputStream()) {
	                                return Drawable.createFromStream(in, "Null");
	                        }
	              } catch (IllegalStateException e1) {
	                             e1.printStackTrace();
	              } catch (org.apache.http.client.ClientProtocolException e1) {
	                             e1.printStackTrace();
	              } catch (IOException e1) {
	                             e1.printStackTrace();
	                    }
	        return null;
	    }
	
	String postForm(String strUrl,String content)
	{
		// Sends the content as one form field with an empty name, encoded as ISO-8859-1, and
		// returns the body only for HTTP 200. Every other outcome returns the literal "Null",
		// which is why callers compare against that text.
		HttpPost httpPost = new HttpPost(strUrl);
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();//设置需要发送的POST数据
        postData.add(new BasicNameValuePair("",content));
        
        try
		{
        	httpPost.setEntity(new UrlEncodedFormEntity(postData, HTTP.ISO_8859_1));
			
		}
		catch (UnsupportedEncodingException e1)
		{
			
			e1.printStackTrace();
			logDebug("postJson"+":"+"UnsupportedEncodingException");
			return "Null";
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();	
		HttpResponse response;
		try
		{
			response = httpClient.execute(httpPost);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			logDebug("postJson"+":"+"ClientProtocolException");
			return "Null";
		}
		catch (IOException e)
		{
			e.printStackTrace();
			logDebug("postJson"+":"+"IOException");
			return "Null";
		}
		
        String result = "Null";
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        {
			try
			{
				result = EntityUtils.toString(response.getEntity());
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				logDebug("postJson"+":"+"ParseException");
			}
			catch (IOException e)
			{
				e.printStackTrace();
				logDebug("postJson"+":"+"IOException");
			}
        }
		// Each call creates its own client and shuts its connections down once the status has been
		// handled.
		httpClient.getConnectionManager().shutdown();
        return result;
	}
	
    /**
     * A BitmapDrawable returns its own bitmap. A NinePatchDrawable is drawn at its intrinsic size
     * onto a new bitmap, ARGB_8888 when not opaque and RGB_565 when opaque. Any other drawable,
     * including null, gives null.
     */
    public static Bitmap toBitmap(Drawable d){
    	Config config = null;
    	if (d instanceof BitmapDrawable)
    	{
    		return ((BitmapDrawable)d).getBitmap();
    	}
    	else if (d instanceof NinePatchDrawable)
    	{
    		config = d.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
    		
    		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),d.getIntrinsicHeight(),config);
    		Canvas canvas = new Canvas(bitmap);
    		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    		d.draw(canvas);
    		return bitmap;
    	}
    	else
    	{
    		return null;
    	}
    }
 
	final void showToast(final String str)
	{
		// Must run on the main thread, which is why DownloadTask posts its calls through a
		// Handler.
		Toast toast = Toast.makeText(GEList.this, str, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Expects status 1 and a "data" object whose entries are keyed "1", "2" and so on up to its
	 * length. Each entry becomes an AdItem that carries the unit name from preferences, and is
	 * sent to the handler as message 3 when installed or 4 when not. It returns true when every
	 * entry was handled. It returns false on "Null", on another status or on any parse error, and
	 * items already sent stay sent.
	 */
	@SuppressWarnings("unchecked")
	final boolean parseAds(final String content)
	{
		try
		{
			logDebug("content:"+content);
			if(!content.equals("Null"))
			{
				JSONObject jsonData = new JSONObject(content);
				int status = jsonData.getInt("status");
				logDebug("status:"+status);
				if (status == 1)
				{
					SharedPreferences sp = getSharedPreferences("spname", MODE_PRIVATE);
					String unit=sp.getString("buttonunit", "金币");

					org.json.JSONObject jsonObject = new JSONObject(jsonData.getString("data"));
					// Keys are read as consecutive numbers from 1, so a data object with keys 1, 2
					// and 4 (length 3) throws at key 3 and returns false after sending items 1 and
					// 2.
					for (int i = 1; i <= jsonObject.length(); i++)
					{
						JSONObject jsonInstance = new JSONObject(jsonObject.getString(String.valueOf(i)));
					
						int install = jsonInstance.getInt("install");
						String packageName =jsonInstance.getString("packagename");
						AdItem item = new AdItem(install, jsonInstance.getInt("appid"),jsonInstance.getString("download"), null, jsonInstance.getString("title"), jsonInstance.getString("recommend"), jsonInstance.getString("sendtype"), unit, jsonInstance.getInt("egg"), packageName, jsonInstance.getString("logo"));
						
						//任务列表为空
						if (items == null) return false;
					
						// A server install flag of 0 still counts as installed when the package is
						// among the user's apps, unless the "testID" preference is true, which
						// keeps the download state.
						if (install == 0)
						{
							if (userPackages.contains(packageName) && !sp.getBoolean("testID", false) )
							{
								//本机已安装该软件
								item.setInstalled(true);
								sendMessage(3, item);
							}
							else
							{	
								sendMessage(4, item);
							}
						}
						else
						{
							item.setInstalled(true);
							sendMessage(3, item);						
						}
					}
					return true;		
				}
				else
				{
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logDebug("analysisJsonException");
		}
		return false;
	}

	
	//线程处理完成后给主线程发消息
	void sendMessage(final int type, final Object obj)
	{
		// Called from worker threads; the Handler delivers the message on its own looper.
		if (handler == null) return;
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	void sendEmptyMessage(final int type)
	{
		// Unlike sendMessage, this builds a fresh Message instead of taking one from the pool.
		Message msg = new Message();
		msg.what = type;
		if (handler == null)return;
		handler.sendMessage(msg);
	}
	
	
    /**
     * Reads the static int field with the given name from the class named by the package name plus
     * ".R$" and the type, using reflection; the argument to field.get is ignored for static
     * fields. A missing class or field, or a failed read, gives 0.
     */
    public int getResourceId(final Context context, final String type, final String name){
    	Class cls = null;
    	try {
			cls = Class.forName(context.getPackageName() + ".R$" + type);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
		Field field = null;   
		try {
			field = cls.getField(name);
		} catch (SecurityException e) {
			e.printStackTrace();
			return 0;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return 0;
		}
		int id = 0;   
		try{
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
	
    public int getScore(){
    	SharedPreferences sp = getSharedPreferences("spname", Context.MODE_PRIVATE);
    	// Falls back to AppConfig.defaultScore until a score is first written.
    	return sp.getInt("score", AppConfig.defaultScore);
    }
    
    /**
     * Clamps at zero: a score of 5 plus -8 stores 0, not -3, and a sum that overflows to negative
     * also stores 0. commit writes synchronously.
     */
    public void addScore(final int value){
    	SharedPreferences sp = getSharedPreferences("spname", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	int score = sp.getInt("score", AppConfig.defaultScore);
    	if (score + value >= 0)
		{
    		editor.putInt("score", score + value).commit();
		}
    	else
    	{
    		editor.putInt("score", 0).commit();
    	}
    }
    
    public void logDebug(final String msg){
    	// Logs only when GEInstance.isOpenTest is set, using the class name after the last dot as
    	// the tag.
    	if (GEInstance.isOpenTest) Log.e(getClass().toString().substring(getClass().toString().lastIndexOf(".") + 1,getClass().toString().length()), msg);
    }
    
    public float getScoreParam(){
    	SharedPreferences sp = getSharedPreferences("spname",Context.MODE_PRIVATE);
    	// The reward multiplier defaults to 1.0 until the preference is written.
    	return sp.getFloat("scoreParam", 1.0f);
    }

	@Override
	public void onAppInstalled(String packageName) {
		// Marks every entry with a matching package name, then refreshes the score label and the
		// list; each field is checked because finish may already have set it to null.
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (((AdItem) items.get(i)).getPackageName().equals(packageName))
				{
					((AdItem) items.get(i)).setInstalled(true);
				}
			}
		}
		if (scoreText != null)
		{
			scoreText.setText(String.valueOf(getScore()));	
		}
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		// Dropping the handler first means tasks that are still running send nothing. items is
		// cleared as well as set to null because the adapter holds the same list object.
		if (handler != null)
		{
			handler = null;
		}
		if (items != null)
		{
			items.clear();
			items = null;
		}
		if (listView != null)
		{
			listView = null;
		}
		if (progressBar != null)
		{
			progressBar = null;
		}
		if (adapter != null)
		{
			adapter = null;
		}
		if (scoreText != null)
		{
			scoreText = null;
		}
		super.finish();
	}
	
}
