/*
 * Static helpers used across the app. They cover storage and network queries, dp/sp to pixel
 * conversion, device identifiers, input checks, keyboard show and hide, and closing every activity
 * in a shared list. The date methods all use the "yyyy-MM-dd HH:mm:ss" pattern, so output from
 * getCurrentTime can be passed to diffSeconds, formatRelativeTime or formatTime. Several string
 * helpers share isNotEmpty's idea of "empty", which also treats the literal text "null" as empty.
 */
package os.imlianlian.telbezo.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import os.imlianlian.telbezo.app.TelbeZoApplication;

import com.app.client.core.prefs.UserPrefs;

/**
 * 通用工具类
 *
 */
public class CommonUtil {

	/**
	 * This is a raw list, and finishAllActivities casts every element to Activity, so only
	 * Activity instances may be added. It stays null until assigned elsewhere.
	 */
	public static List activityStack;
	
    /**
     * 获取存储卡的剩余空间
     * 
     * @return
     */
    public static int getAvailableSpaceMb() {
        // Measures the external storage root and returns whole megabytes, truncated. For example,
        // 3,000 free blocks of 4096 bytes is 12,288,000 bytes, about 11.7 MB, returned as 11.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Casting to double before multiplying avoids int overflow when the block count and block
        // size are large.
        double sdFreeSize = statFs.getAvailableBlocks()
                * (double) statFs.getBlockSize();
        return (int) (sdFreeSize / (1024 * 1024));
    }

    /**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dpValue) {

		// Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
		// 3 dp at density 1.5 gives 4.5, then 5.0, then 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density
				+ 0.5f);
	}
	
	/**
	 * Returns begin minus end in whole seconds, and only when begin is later than end; otherwise
	 * it returns 0. For example, begin 10:00:30 and end 10:00:00 on the same day gives 30. A null
	 * end returns 0 before any parsing, and an unparseable string also gives 0.
	 */
	public static int diffSeconds(String beginDate, String endDate) {
		if (endDate == null) {
			return 0;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long diff = df.parse(beginDate).getTime()
					- df.parse(endDate).getTime();
			if (diff > 0) {
				return (int) (diff / 1000);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns the printed stack trace, cut to limit characters when limit is positive; a limit of
	 * zero or less keeps it whole. A null throwable gives "". If capturing the trace throws, the
	 * result falls back to throwable.toString().
	 */
	public static String stackTraceToString(Throwable throwable, int limit) {
        String stackTraceString = null;
        PrintStream
                printStream = null;
        ByteArrayOutputStream
                os = null;
        if (throwable != null) {
            try {
                os = new ByteArrayOutputStream();
                printStream = new PrintStream(os);
                throwable.printStackTrace(printStream);
                stackTraceString = os.toString();
                if (limit > 0) {
                    // Takes the smaller of limit and the length so substring never runs past the
                    // end. A limit of 500 on a 300-character trace keeps all 300.
                    stackTraceString = stackTraceString.substring(0, limit > stackTraceString.length() ? stackTraceString.length() : limit);
                }
                os.close();
                printStream.close();
            }
            catch (Exception e) {
                stackTraceString = throwable.toString();
            }
        }
        return (stackTraceString == null) ? "" : stackTraceString;
    }
		
	
	/**
	 * Uses the EditText's window token, so the view must be attached to a window.
	 */
	public static void hideKeyboard(Activity activity, EditText edit) {
	      ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			                         .hideSoftInputFromWindow(edit.getWindowToken(), 0);
	 }

	   /**
	    * Each call creates a new Timer. ShowKeyboardTask runs 300 ms later on that Timer's thread,
	    * not the UI thread.
	    */
	   public static void showKeyboardDelayed(Context ctx, EditText edit) {

	      Timer timer = new Timer();
	      timer.schedule(new ShowKeyboardTask(ctx, edit), 300);

	 }
   
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		boolean isconnection = false;
		if (networkInfo != null) {
			isconnection = networkInfo.isAvailable();
		}
		return isconnection;
	}
	
	/**
	 * Compares package names case-insensitively and stops at the first match.
	 */
	public static boolean isPackageInstalled(Context context,String pakName){
		boolean result = false;
		// 获取系统已安装程序信息
		List<PackageInfo> pakList = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pakList.size(); i++) {

            if (pakList.get(i).packageName
                        .equalsIgnoreCase(pakName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Matches only when the whole string is digits. Null and "" return false, and "-1" or "1.5"
	 * also fail.
	 */
	public static boolean isNumeric(String str){ 
		  if (str!=null && !str.equals("")){ 
	       Pattern pattern = Pattern.compile("[0-9]*"); 
	       Matcher isNum = pattern.matcher(str);
	       return isNum.matches();
		  }
		  return false;
		}
	
	/**
	 * 获取网络类型
	 * @param context
	 * @return 0 无网络或其他连接, 1 WIFI, 2 2G, 3 3G, 4 4G, 5 其他移动网络
	 */
	public static int getNetworkType(Context context){
			ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
		if (mobNetInfo == null) {
			return 0;
		} else {
			int netType = mobNetInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				return 1;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				
				TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		     	// Only consulted when the active network is mobile. Listed radio types map to 3, 2
		     	// or 4; any type not listed, including unknown, falls through to 5.
		     	int networkType = mTelephonyManager.getNetworkType();     		
	     		if(networkType ==  TelephonyManager.NETWORK_TYPE_UMTS 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_B 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_HSPA 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_HSPAP 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_HSUPA 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
	     			return 3;
	     		} else if(networkType == TelephonyManager.NETWORK_TYPE_GPRS 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_EDGE 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_CDMA 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_1xRTT 
	     		|| networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
	     			return 2;
	     		} else if(networkType == TelephonyManager.NETWORK_TYPE_LTE) {
	     			return 4;
	     		}
	     		return 5;
			}
		}

			return 0;
	}

	

	/**
	 * Uses scaledDensity, so the result follows the user's font-size setting as well as screen
	 * density.
	 */
	public static int spToPx(Context context, float spValue) {
		return (int) (spValue
				* context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
	
    /**
     * 从SD卡中读文件，转化成Bitmap
     * 
     * @param url
     * @return
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        // A null or empty path returns null without touching the file system.
        if (url == null || url.length() < 1)
            return bitmap;
        File file = new File(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, at the cost of alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 当系统内存不够时候图片自动被回收
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A missing file has length 0 and gets sample size 1; decoding it then yields null. Every
        // file of 200 KB or more is decoded at sample size 2, which halves each dimension and
        // keeps about a quarter of the pixels.
        if (file.length() < 200 * 1024)
            options.inSampleSize = 1; // 小于200k不压缩
        else if (file.length() < 500 * 1024)
            options.inSampleSize = 2; // 大于200k压2倍
        else if (file.length() < 1000 * 1024)
            options.inSampleSize = 2; // 大于200k压2倍
        else
            options.inSampleSize = 2;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            // If decoding runs out of memory, the method returns null after requesting garbage
            // collection.
            System.gc();
        }
        return bitmap;
    }

	/**
	 * Finishes every listed activity but does not remove them, so the list still holds them
	 * afterwards.
	 */
	public static void finishAllActivities() {
		if (activityStack != null) {
			if (activityStack.size() > 0) {
				Iterator iterator = activityStack.iterator();
				while (iterator.hasNext()) {
					Activity activity = (Activity) iterator.next();
					activity.finish();
				}
			}
		}
	}

	public static int getStatusBarHeight(){
		   // Looks up the framework's status_bar_height dimension by name in the system resources
		   // and returns it in pixels.
		   return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height","dimen","android"));
		}
	
        /**
         * 获取当前时间
         * @return
         */
        public static String getCurrentTime() {
        	// A new formatter per call keeps this usable from any thread, since SimpleDateFormat
        	// instances are not thread-safe.
        	SimpleDateFormat nowdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	return nowdate.format(new Date(System.currentTimeMillis()));
        }
    

	/**
	 * 获取版本号
	 * @param context
	 * @return String
	 */
	public static String getVersionCode(Context context) {
		// Stays "" if the package cannot be found.
		String ver = "";
		try {
			ver = String.valueOf(context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}
	
	
	/**
	 * 将时间格式化为相对时间
	 */
	public static String formatRelativeTime(String str) {
		// Null, "" and "null" give "". An unparseable string is returned unchanged. Otherwise the
		// age is bucketed: 30 days or more, whole days, whole hours, whole minutes, or 刚刚. For
		// example, an age of 8,100,000 ms gives 0 days; since it is at least 3,600,000, the result
		// is 8100000 % 86400000 / 3600000 = 2, so "2小时前". A future time gives a negative age and
		// always ends in 刚刚.
		if (!isNotEmpty(str))
			return "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Long now = System.currentTimeMillis();
			Long diff =now - df.parse(str).getTime();
			if(diff/86400000 >= 30){
				str = "30天前";
			}else if(diff/86400000 >= 1 ){
				str = diff/86400000 + "天前";
			}else{
				if(diff >= 3600000){
				str = diff%86400000/3600000 + "小时前";
				}else if(diff%86400000%3600000/60000 > 0){
				str = diff%86400000%3600000/60000 + "分钟前";
				}else{
				str = "刚刚";	
				}
				
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return str;
		
	}
	
	   /**
     * 判断字符串是否不为空
     */
    public static boolean isNotEmpty(String ext) {
        // Rejects null, "" and the four-character text "null".
        if (ext != null && !ext.equals("") && !ext.equals("null")) {
            return true;
        }
        return false;
    }
	
	/**
	 * 获取设备ID
	 * @return
	 */
	public static String getDeviceId(Context mContext) {
		// Tries the telephony device id first, then ANDROID_ID, and returns "" if both are empty
		// by isNotEmpty's rules.
		TelephonyManager telMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telMgr.getDeviceId();
		if (!isNotEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
		}
		if (!isNotEmpty(deviceId)) {
			deviceId = "";
		}
		return deviceId;

	}
	
	   /**
     * 取整数部分
     *
     * @param s
     * @return
     */
    public static String stripDecimalPart(String s) {
        // Truncates at the first dot without rounding: "12.9" becomes "12" and ".5" becomes "".
        // Empty input gives "".
        if (!isNotEmpty(s))
            return "";
        String itemDefaultCnt = s;
        if (itemDefaultCnt.contains(".")) {
            int dotIndex = itemDefaultCnt.indexOf(".");
            itemDefaultCnt = itemDefaultCnt.substring(0, dotIndex);
        }
        return itemDefaultCnt;
    }
    
    
    /**
     * 是否安装了SD卡并可读写
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so read-only media returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    
	/**
	 * 获取安卓系统版本
	 * @return String
	 */
	public static String getOsVersion() {
		String sysVersion = "";
		try {
			sysVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {

		}
		return sysVersion;
	}
	/**
	 * 获取AndroidId
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		// Any exception from the settings lookup leaves the result as "".
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			isNotEmpty(androidId);
		} catch (Exception e) {

		}
		return androidId;
	}
	
	/**
	 * 格式化时间
	 * 
	 * @return 2013-12-19 08:08
	 */
	public static String formatTime(String str) {
		// Null or "" returns the current time with seconds. A parsable string is reformatted to
		// minute precision, so "… 08:08:30" becomes "… 08:08". An unparseable string returns the
		// current time with seconds, because the shorter pattern is applied only after a
		// successful parse.
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		if (str == null || str.equals(""))
			str = sdf.format(new Date(System.currentTimeMillis()));
		else {
			try {
				Date date = sdf.parse(str);
				pattern = "yyyy-MM-dd HH:mm";
				sdf.applyPattern(pattern);
				str = sdf.format(date);
			} catch (Exception e) {
				str = sdf.format(new Date(System.currentTimeMillis()));
			}

		}
		return str;
	}
	
	/**
	 * 获取设备MAC地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
        // Returns "" when there is no Wi-Fi connection info, no address, or an exception; a
        // non-null exception message is logged through the application.
        try {
        	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
				return wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				TelbeZoApplication.getInstance().logError(e.getMessage());
			}
		}
        return "";
    }
	/**
	 * 获取设备的渠道
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context){
		// Keeps the built-in default only when the lookup throws, for example when there is no
		// meta-data. If the meta-data exists but lacks this key, getString returns null and so
		// does this method.
		String channel="guanfang";
		try{
			channel=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		}catch(Exception e){
			
		}
		return channel;
	}
	/**
	 * 校验号码输入
	 * @param src
	 * @return
	 */
	public static boolean isPhoneNumber(String src){
		// Accepts exactly 11 digits whose first two are 13, 15, 17 or 18. Spaces, a plus sign or a
		// country prefix make it fail.
		Pattern pattern=Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher=pattern.matcher(src);
		return matcher.matches();
	}
	
	/**
	 * Returns an error message, with "" meaning the text is acceptable. Special characters are
	 * checked before spaces, so text containing both gets the special-character message.
	 */
	public static String checkInputText(String str){
		if(str.contains("@")|| str.contains("{")||str.contains("}")||str.contains("<")||str.contains(">")){
			return "输入的内容含有特殊字符，请重新输入";
		}
		else if(str.contains(" ")){
			return "输入的内容含有空格，请重新输入";
		}else{
		return "";
		}
	}
	/***
	 * 网络连接状态
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    // Counts a network that is still connecting as connected.
	    return ni != null && ni.isConnectedOrConnecting();
	}
	
	public static String removeBackslash(String content){
		// A literal, non-regex replace that removes every backslash character.
		return content.replace("\\", "");
	}
	
	public static boolean isPhoneBound(Context context){
		String phoneStr = UserPrefs.getUserString(context, "bind_phone");
		// Returns false when StringUtils.isEmpty reports the value empty or it parses to 0. A
		// non-numeric stored value makes Long.parseLong throw NumberFormatException.
		if(StringUtils.isEmpty(phoneStr) || Long.parseLong(phoneStr) == 0){
			return false;
		}
		return true;
	}

}
