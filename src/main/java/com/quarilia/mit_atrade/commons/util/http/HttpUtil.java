/*
 * Sends form and multipart POST requests through one shared Apache HttpClient and returns the
 * response body as a string, or "doPostError" when the request does not succeed. getInstance must
 * run before any static request method, because the private constructor is what builds the client
 * with its timeouts, redirect setting and user agent. post authenticates with a TOKEN cookie taken
 * from the application. postWithSession and uploadFile share the static sessionId: they send it as
 * JSESSIONID and refresh it from the client's cookie store after each reply.
 */
package com.quarilia.mit_atrade.commons.util.http;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * HTTP链接Post以及上传图片等操作类  
 */
public class HttpUtil {  
    /**
     * Holds the JSESSIONID value and stays null until a response leaves that cookie in the
     * client's store; only uploadFile and postWithSession read or write it.
     */
    private static String sessionId;
    /**  
     * 日志工具  
     */
    public static  final String logTag = AppLog.makeTag(HttpUtil.class);


    /**
     * The pattern yields an eight-digit year, month, day string with no separators.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private static HttpParams httpParams;
    private static DefaultHttpClient httpClient;
    private static HttpUtil instance = null;
    /**  
     * 获得Http客户端（可以理解为:你得先有个浏览器，才可以通过浏览器访问网页）  
     */
    private HttpUtil(){
    		// These parameters are fixed for the client's life and apply to every request that any
    		// static method sends.
    		httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000); //设置请求超时30秒  
        HttpConnectionParams.setSoTimeout(httpParams, 30* 1000); //设置等待数据超时30秒  
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192); //设置接受SocketBuffer。
        HttpClientParams.setRedirecting(httpParams, true);  //设置重定向  
        HttpProtocolParams.setUserAgent(httpParams, "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");//设置User-Agent
        // screens request from several threads at once; a pooling manager serves each its own connection
        httpClient = new DefaultHttpClient(new org.apache.http.impl.conn.PoolingClientConnectionManager(), httpParams);
    	
    }

    public static HttpUtil getInstance(){
    		// The first call builds the client and later calls return the same object, so this
    		// path sets the static httpClient at most once.
    		if(instance == null){
    			instance = new HttpUtil();
    		}
    		return instance;
    }


	private static final org.slf4j.Logger logger =  LoggerFactory.getLogger("logtest");  
    
   /**
    * Uploads the file at filepath as a multipart POST with the fields ORDERKEY, MODULE and DATE
    * (the application's trade date), sending and then refreshing the session cookie. It returns
    * the server's body whatever the status code, or "doPostError" when building the body or the
    * exchange throws an IOException.
    */
   public static String uploadFile(String filepath,String orderKey){  
        HttpPost httpPost =  new HttpPost(ATradeApp.serverUrl+"/midservice/upload/gp?");
        String result = "doPostError";
        try {  
	           MultipartEntity  entity = new MultipartEntity();   //文件传输  
	           File file=new File(filepath);
	           FileBody body = new FileBody(file);  	//建立文件绑  
	           entity.addPart("ORDERKEY", new StringBody(orderKey));
	           entity.addPart("MODULE", new StringBody("2007"));
	           entity.addPart("DATE", new StringBody(ATradeApp.tradeDate));
	           entity.addPart("file", body); //传文件  
	           httpPost.setEntity(entity); //传参  
           // With no stored session the request goes out with no cookie header, and the server's
           // reply may then set one.
           if(sessionId != null){  
               httpPost.setHeader("Cookie", "JSESSIONID="+sessionId);   
           } 
           
           HttpResponse response =httpClient.execute(httpPost);  //发送请求  
           result = EntityUtils.toString(response.getEntity());  
           
           // Unlike postWithSession, this refreshes the cookie whatever the status code. The first
           // JSESSIONID in the store wins, and when there is none the previous value is kept.
           List<Cookie> cookies = httpClient.getCookieStore().getCookies();    
          for(int i=0; i<cookies.size(); i++){  
              if("JSESSIONID".equals(cookies.get(i).getName())){  
                  sessionId = cookies.get(i).getValue();    
                  break;  
              }  
          }  
        logger.error("{}图片上传返回结果{}!!!!!", logTag, result);
           return result;
       } catch (UnsupportedEncodingException e) {  
        AppLog.log(logTag, "---"+e.getMessage());
           return result;  
       } catch (IOException e) {  
        AppLog.log(logTag, "==="+e.getMessage());
           return result;  
       }  
}

    
	/**  
	 * 提交多个参数  
	 * @param url  
	 * @param params  
	 */
	public static String post(String url, Map<String, Object> params) { //url往哪里请求   params是用来传参数
			// Sends params as a UTF-8 form body with the application's TOKEN cookie and returns
			// the body only for status 200. params must not be null, and every key and value must
			// be non-null, because toString is called on each.
			StringBuilder sb = new StringBuilder();
			if(ATradeApp.debugFlag){
					Set<Entry<String, Object>> set = params.entrySet();
					for (Iterator<Entry<String, Object>> it = set.iterator(); it.hasNext();) {
							Entry<String, Object> entry= it.next();
							sb.append("&"+entry.getKey()+"="+entry.getValue());
					}
					// substring(1) drops the leading '&', so a map holding a=1 and b=2 logs as url
					// followed by "a=1&b=2", in the map's iteration order.
					if(params!=null&&params.size()>0) 
				  AppLog.log(logTag, "发起请求："+url+sb.substring(1));  
					else
				  AppLog.log(logTag, "发起请求："+url);  
			}
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			for(Entry<String, Object> entry:params.entrySet()){
					Object key =  entry.getKey();
					Object value =  entry.getValue();
					NameValuePair nameValuePair = new BasicNameValuePair(key.toString(),value.toString()); //转换成规定格式
					nvp.add(nameValuePair);                     
			}
			String result = "doPostError";  //默认值
			try {
				HttpPost httpPost = new HttpPost(url);
				// An empty map leaves the POST with no body at all.
				if(nvp.size() > 0) {
					httpPost.setEntity(new UrlEncodedFormEntity(nvp,HTTP.UTF_8));
				}  
				if(ATradeApp.token != null){
					httpPost.setHeader("Cookie", "TOKEN="+ATradeApp.token);
				}
				HttpResponse response = httpClient.execute(httpPost);
				// Any status other than 200 gives the same "doPostError" as a thrown exception, so
				// callers cannot tell a server error from a network failure.
				if((response.getStatusLine().getStatusCode() == 200)){
						result = EntityUtils.toString(response.getEntity()); //返回数据
				} else{
						// The body is read off so the client's single connection is free for the
						// next request.
						EntityUtils.consume(response.getEntity());
						result = "doPostError";
				}
				if(ATradeApp.debugFlag){
							AppLog.log(logTag, "响应："+result);
				}
			} catch (Exception e) {
					// Any exception, including a timeout from the 30-second limits, is logged and
					// swallowed, and result keeps its default.
					e.printStackTrace();
					AppLog.log(logTag, "AAA发送请求，接收响应时发生异常"+e.getMessage());
			}
			return result;
	}  

   
   /**  
    * 提交多个参数  
    * @param url  
    * @param params  
    */
   public static String postWithSession(String url, Map<String, String> params) { //url往哪里请求   params是用来传参数
		   // Sends params as a UTF-8 form body carrying the shared JSESSIONID cookie, and stores
		   // any new session id from a 200 reply. Unlike post, it logs every request regardless of
		   // the debug flag and skips pairs whose key or value is null.
		   StringBuilder sb = new StringBuilder();
		    Set<Entry<String, String>> set = params.entrySet();
		    for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext();) {
			    	Entry<String, String> entry = it.next();
			    	sb.append("&"+entry.getKey()+"="+entry.getValue());
      		 }
		    if(params!=null&&params.size()>0)
			   AppLog.log(logTag, "发起请求："+url+sb.substring(1));
		    else
			   AppLog.log(logTag, "发起请求："+url);
	        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
	        for(Entry<String, String> entry:params.entrySet()){
	               String key =  entry.getKey();
	               String value =  entry.getValue();
	       	// A pair with a null key or value is dropped without notice, so a map of a=1 and
	       	// b=null posts only a=1.
	       	if(key != null&&value != null){
	               NameValuePair nameValuePair = new BasicNameValuePair(key.toString(),value.toString()); //转换成规定格式
	               nvp.add(nameValuePair);                        
	       	}
	       	}
	        String result = "doPostError";
	        try {  
	                HttpPost httpPost = new HttpPost(url);
	                if(nvp.size() > 0) {
	                    httpPost.setEntity(new UrlEncodedFormEntity(nvp,HTTP.UTF_8));
	                }  
		            if(sessionId != null){  
		                httpPost.setHeader("Cookie", "JSESSIONID="+sessionId);   
		           }  
	                HttpResponse response = httpClient.execute(httpPost);
	                // The session id is refreshed only on a 200 reply; any other status keeps the
	                // old value and returns "doPostError".
	                if((response.getStatusLine().getStatusCode() == 200)){
	                	result = EntityUtils.toString(response.getEntity());
	                    List<Cookie> cookies = httpClient.getCookieStore().getCookies();    
	                    for(int i=0; i<cookies.size(); i++){  
	                        if("JSESSIONID".equals(cookies.get(i).getName())){  
	                            sessionId = cookies.get(i).getValue();    
	                            break;  
	                        }  
	                    }                      	
	                } else {
	                	// Reading off the body lets the pooling manager take the connection back
	                	// for reuse.
	                	EntityUtils.consume(response.getEntity());
	                }
	        } catch (Exception e) {  
	                e.printStackTrace();
		            AppLog.log(logTag, "BBB发送请求，接收响应时发生异常"+e.getMessage());
	        }  
	        return result;
   } 

}
