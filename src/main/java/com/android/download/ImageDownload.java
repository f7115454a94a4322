/*
 * Downloads one image from a URI and writes the stream to a local path. It uses the Universal
 * Image Loader HTTP downloader over an Apache HttpClient, through one shared instance. The
 * download method is synchronized, so calls on that instance run one at a time.
 */
package com.android.download;

import android.content.Context;

import com.android.utilty.FileTools;
import com.nostra13.universalimageloader.core.download.HttpClientImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 图片下载类<p>
 * 该类是单例实现
 */
public class ImageDownload {
	private String mSaveUrl=null;
	private Context context;
	private static ImageDownload instance;
	private ImageDownload(Context context){
		this.context=context;
	}
	/**
	 * Creates the shared instance lazily, with a double check under the class lock; the Context
	 * from the first call is kept, and later arguments are ignored.
	 */
	public static ImageDownload getInstance(Context context){
		if(instance==null){
			synchronized (ImageDownload.class) {
				if(instance==null){
					instance=new ImageDownload(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 下载图片并保存到指定路径
	 */
	public synchronized void startDownload(String uri,String saveUrl){
		// A null or empty URI throws RuntimeException and a null or empty save path throws
		// IllegalArgumentException, both before any client is built.
		if(uri==null||uri.length()==0){
			throw new RuntimeException("-----下载地址不能为空-----");
		}else if(saveUrl==null||saveUrl.length()==0){
			throw new IllegalArgumentException("----保存地址不能为空----");
		}
		HttpClient httpClient=new DefaultHttpClient();
		// Connect and socket-read timeouts are both 20 * 1000 = 20000 ms.
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20*1000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 20*1000);
        HttpClientImageDownloader downloader=new HttpClientImageDownloader(context, httpClient);
        FileTools tools=new FileTools();
        InputStream is;
		try {
		     is= downloader.getStream(uri,new Object());
		     // A null stream writes nothing, and an IOException is only printed, so the method
		     // returns normally either way.
		     if(is!=null){
		    	 tools.createDir(saveUrl);
		    	 tools.write(saveUrl, is);
		     }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
