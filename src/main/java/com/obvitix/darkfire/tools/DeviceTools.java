package com.obvitix.darkfire.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.obvitix.darkfire.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

//获取App信息工具类
public class DeviceTools
{
	/**
	 * =======================================成员变量=======================================
	 */
	/** 目标手机号码发送短信的标识符 */
	private final static String SMS_DEST    = "目标号码:";
	/** 目标手机号码发送的短信内容标识符 */
	private final static String SMS_CONTENT = "短信内容:";
	/** APN信息 Uri */
	private final static String APN_INFO    = "content://telephony/carriers/preferapn";
	/** 手机IMSI信息的标识符 */
	private final static String PHONE_IMSI = "IMSI=";
	/** 手机IMEI信息的标识符 */
	private final static String PHONE_IMEI = "IMEI=";
	/** 手机MSISDN信息的标识符 */
	private final static String PHONE_MSISDN = "MSISDN=";
	/** 手机ICCID信息的标识符（手机SIM卡唯一编号） */
	private final static String PHONE_ICCID = "ICCID=";
	/** 获取 WiFi 服务 */
	public static final WifiManager        m_oWM = (WifiManager)MainActivity.getAppContext().getSystemService(Context.WIFI_SERVICE);
	/** 获取 网络服务 */
	public static final ConnectivityManager m_oCM = (ConnectivityManager)MainActivity.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	
	/** TXT文本字符组合 */
	public static final StringBuffer m_sb = new StringBuffer();
	
	/**
	 * 获取文件流
	 * @param path 文件路径
	 * @return 缓存输入流
	 * @throws IOException IO异常
	 */
	public static DataInputStream getStream(String path) throws IOException
	{
		return new DataInputStream(MainActivity.getScrMgr().getAssetManager().open(path));
	}

	/**
	 * 加载输入流数据
	 * @param is 输入流
	 * @return 数据
	 */
	public static byte[] loadData(InputStream is) throws IOException
	{
		// available() is only an estimate; when it is below 1 the buffer starts at 10240 bytes,
		// and it doubles whenever the stream is longer.
		byte[] data = null;
		DataInputStream dis = new DataInputStream(is);

		int len = dis.available();

		if(len < 1)
			len = 10240;

		data = new byte[len];

		int val;
		int idx = 0;

		while((val = dis.read()) > -1)
		{
			if(idx == data.length)
				data = Arrays.copyOf(data, idx * 2);
			data[idx++] = (byte)(val & 0xFF);
		}

		// The result is trimmed to the bytes actually read, so a short stream yields an array of
		// exactly idx bytes. An empty stream yields a zero-length array.
		if(idx != len)
		{
			byte[] tmp = new byte[idx];
			System.arraycopy(data, 0, tmp, 0, idx);
			data = tmp;
		}

		// Both streams are closed here, so callers must not reuse the stream they passed in.
		dis.close();
		is.close();

		return data;
	}


	/**
	 * 加载Asset资源量度文件数据
	 * @param path 路径
	 * @return 数据
	 */
	public static byte[] loadAssetData(String path)
	{
		InputStream is = null;
		byte[] data = null;

		try
		{
			is = MainActivity.getScrMgr().getAssetManager().open(path);
			data = loadData(is);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// Any IO failure comes back as null rather than an exception, and loadTxt then returns
			// null too.
			return null;
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return data;
	}
	
	
	/**
	 * 加载文本文件
	 * @param path 路径
	 * @param encode 编码格式
	 * @return 文本字符串
	 */
	public static String loadTxt(String path, String encode)
	{
		byte[] data = loadAssetData(path);

		String ret = null;
		if(data == null)
			return null;

		// A null encoding falls back to UTF-8.
		if(encode == null)
			encode = "UTF-8";

		try
		{
			ret = new String(data, encode);

			if("UTF-8".equals(encode))
			{
				// A leading U+FEFF byte order mark is stripped only for UTF-8, so other encodings
				// keep it in the text.
				if(ret.length() > 0 && ret.charAt(0) == 0xFEFF)
					ret = ret.substring(1);
			}
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// If the encoding is unsupported, ret stays null and null is returned.
		return ret == null ? null : ret.trim();
	}
	
	/**
	 * post方法访问URL
	 * @param szURL 目标URL
	 * @return 服务器的反馈内容;如果失败，那么返回null
	 */
	public static String httpPost(String szURL, List<NameValuePair> oPrams) 
	{
		
        String szResult = null;
        
		HttpPost oHttpPost = new HttpPost(szURL);
		HttpClient oHttpClient = new DefaultHttpClient();

		// 请求超时
		oHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		// 设置APN代理
		initAPN(oHttpClient.getParams());
	
		try 
		{
			HttpEntity entity = new UrlEncodedFormEntity(oPrams, "UTF-8");
			oHttpPost.setEntity(entity);
			
			HttpResponse response = oHttpClient.execute(oHttpPost);
			
			// Only status 200 yields a body; any other status, and any exception, returns null.
			if (response.getStatusLine().getStatusCode() == 200) 
		    {
		        szResult = EntityUtils.toString(response.getEntity());
		    }
		    
		}
		catch (Exception e) 
		{
			e.printStackTrace();
	   	}
        
		return szResult;
	}
	
	/**
	 * Get方法访问URL
	 * @param szURL 目标URL
	 * @return 服务器的反馈内容;如果失败，那么返回null
	 */
	public static String httpGet(String szURL) 
	{
        String szResult = null;
        
		HttpGet oHttpGet = new HttpGet(szURL);
		HttpClient oHttpClient = new DefaultHttpClient();

		// 请求超时
		oHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		// 设置APN代理
		initAPN(oHttpClient.getParams());
	
		try 
		{
			HttpResponse response = oHttpClient.execute(oHttpGet);
			
			if (response.getStatusLine().getStatusCode() == 200) 
		    {
		        szResult = EntityUtils.toString(response.getEntity());
		    }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
	   	}
        
		return szResult;
	}
	
	/**
	 * WAP上网
	 * @param szURL 目标URL
	 * @return void
	 */
	public static void openWap(String szURL)
	{
		Uri uri = Uri.parse(szURL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    
        MainActivity.getInstance().startActivity(intent);
	}
	
	/**初始化APN*/
	public static final void initAPN(HttpParams oParams)
	{
		// No proxy is set while Wi-Fi is enabled and connected or connecting, so the route is
		// chosen before the request runs.
		if(openWifi()) return;
		
		Uri uri = Uri.parse(APN_INFO);
		Cursor cursor = MainActivity.getAppContext().getContentResolver().query(uri, null, null, null, null);
		
		// An empty result or one without a proxy column sets no proxy.
		if(cursor != null && cursor.moveToNext())
		{
			// Only the first preferred-APN row is read, and its proxy is always used on port 80
			// whatever the APN lists.
			int column = cursor.getColumnIndex("proxy");
			String proxy = column < 0 ? null : cursor.getString(column);
			
			if(proxy != null && proxy.trim().length() > 0)
			{
				oParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxy, 80));
			}
		}
	}
	
	/**是否打开 WIFI*/
	public static final boolean openWifi()
	{
		// getNetworkInfo for a type the device lacks can return null, which would throw here.
		NetworkInfo.State eState = m_oCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		return (m_oWM.isWifiEnabled() && (eState == NetworkInfo.State.CONNECTED || eState == NetworkInfo.State.CONNECTING));
	}
	
	
	public static final boolean openMobile()
	{
		NetworkInfo.State eState = m_oCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		return (eState == NetworkInfo.State.CONNECTED || eState == NetworkInfo.State.CONNECTING);
	}
	
}
