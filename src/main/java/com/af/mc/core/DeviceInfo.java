/*
 * Collects a one-time snapshot of device, SIM, network, CPU, memory, storage and screen facts into
 * public fields and serializes them to JSON. getInstance builds the instance on the first call,
 * and the constructor fills the fields from the static helpers. Each helper reads a system
 * service, a /proc or /sys file, or a Build constant, and most fall back to an empty string, 0 or
 * -1 on failure. The device id goes from getDeviceId to getImei, which consults readImei
 * (preferences, then imei.txt under AppSettings' storage path) before asking TelephonyManager and
 * persisting the answer with saveImei. toJson reads the Android ID and advertising id at call time
 * rather than from fields.
 */
package com.af.mc.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressWarnings("All")
public final class DeviceInfo {

	/**
	 * Kept so the instance methods getAndroidId and getAdvertisingId can reach system content
	 * after construction.
	 */
	private Context context;
	/**
	 * Assigned inside the constructor as well as in getInstance. The snapshot is never refreshed,
	 * so later callers get the values gathered on the first call.
	 */
	private static DeviceInfo instance;
	public String androidVersion;
	public String imsi;
	public String teleNumber;
	public String imsi2;
	public String tele2Number;
	public String imei;
	public String cpu;
	public int cpuCores;
	public String cpuFreq;
	public String manufacturer;
	public String model;
	public int rooted;
	public int isRoam;
	public int net;
	public String mac;
	public String display;
	public String location;
	public String lbsKey;
	public String language;
	public String resolution;
	public String screenInches;
	public long ram;
	public long inStorage;
	public long exStorage;
	public String smcCenter;
	public String openglEs;

	/**
	 * Order matters where a field is written twice: language is first set by getLanguage and then
	 * replaced by getLocale's language-country form, so toJson reports values such as "en-US". SIM
	 * fields and the IMEI are read only when READ_PHONE_STATE is granted. Without it they stay
	 * empty, and imei gets the Build-derived fallback.
	 */
	private DeviceInfo(Context ctx) {
		context = ctx;
		instance = this;
		String[] systemInfo = getSystemVersionInfo();
		androidVersion = systemInfo[1];
		model = systemInfo[2];
		display = systemInfo[3];

		this.manufacturer = DeviceInfo.getManufacturer();
		if (DeviceInfo.hasPhonePermission(ctx)) {
			// getSimInfo fills only slots 0 and 1, so imsi2 and tele2Number end up as empty
			// strings.
			String[] simInfo = getSimInfo(ctx);
			imsi = simInfo[0];
			teleNumber = simInfo[1];
			imsi2 = simInfo[2];
			tele2Number = simInfo[3];
			imei = getDeviceId(ctx);
		} else {
			imsi = "";
			teleNumber = "";
			imsi2 = "";
			tele2Number = "";
			imei = getFallbackImei();
		}

		// Slot 0 of getCpuInfo holds the tokens after the first two on the first line of
		// /proc/cpuinfo, each followed by a space.
		cpu = getCpuInfo()[0];
		cpuCores = getCpuCores();
		cpuFreq = getCpuMaxFreq();
		net = getNetworkType(ctx);
		isRoam = isRoaming(ctx);
		rooted = AppInfo.isRooted() ? 1 : 0;

		mac = getMacAddress(ctx);

		language = getLanguage();
		lbsKey = "";
		location = "0x0";
		language = getLocale();
		smcCenter = null;
		ram = getTotalMemory();
		long[] inStorages = getInternalStorageSizes();
		inStorage = inStorages[0];
		long[] exStorages = getExternalStorageSizes();
		exStorage = exStorages[0];

		int resX = getScreenWidth(ctx);
		int resY = getScreenHeight(ctx);
		// For example, 1080 and 1920 become "1080x1920".
		resolution = String.valueOf(resX) + "x" + String.valueOf(resY);

		openglEs = getGlEsVersion(ctx);

		float sizeX = getScreenWidthInches(ctx);
		float sizeY = getScreenHeightInches(ctx);
		// Diagonal by Pythagoras: 2.7 by 4.8 inches gives sqrt(7.29 + 23.04) ≈ 5.51, stored as the
		// full double's string.
		double sizeXY = Math.sqrt(sizeX * sizeX + sizeY * sizeY);
		screenInches = String.valueOf(sizeXY);

	}

	/**
	 * The context matters only on the first call; afterwards the cached snapshot is returned as
	 * is.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null)
			instance = new DeviceInfo(context);
		return instance;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Only the first SIM's subscriber id and line number are read, so slots 2 and 3 stay empty
	 * strings. An exception partway leaves the unread slots as empty strings.
	 */
	public static String[] getSimInfo(Context context) {
		String[] ret = { "", "", "", "" };
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			ret[0] = tm.getSubscriberId();
			ret[1] = tm.getLine1Number();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;

	}

	// get Device ID : IMEI
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String getDeviceId(Context context) {
		// Prefers getImei, which reads and fills the cache. Only if that yields null or empty does
		// it ask TelephonyManager directly, turning any exception into an empty string. This
		// second lookup is not saved.
		String imei = DeviceInfo.getImei(context);
		if (imei == null || "".equals(imei)) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
				imei = "";
			}
		}

		return imei;
	}

	/**
	 * Maps the active connection to a code: -1 for none or error, 1 for Wi-Fi, 2 for GPRS or EDGE,
	 * 3 for UMTS, HSDPA and every other mobile subtype, and 4 for LTE. Connection types other than
	 * mobile and Wi-Fi, such as Ethernet, also give -1.
	 */
	public static int getNetworkType(Context context) {
		int netType = -1;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null)
				return netType;
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				int subType = info.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_GPRS
						|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
					netType = 2;
				} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA) {
					netType = 3;
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					netType = 4;
				} else {
					netType = 3;
				}
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netType;
	}

	/**
	 * The result is the MAC string WifiManager reports for the current connection. It is an empty
	 * string when that is null or the lookup throws.
	 */
	public static String getMacAddress(Context context) {
		String[] ret = { "", "" };
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info.getMacAddress() != null)
				ret[0] = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ret[1] = getUptime();
		return ret[0];
	}

	/**
	 * Slot 0 is the data partition's total size and slot 1 the space available to apps, both in
	 * whole mebibytes. For example, 4096-byte blocks times 262144 available blocks is 1 GiB,
	 * giving 1024.
	 */
	@SuppressWarnings("deprecation")
	public static long[] getInternalStorageSizes() {
		long[] ret = { 0, 0 };
		ret[0] = getInternalStorageTotal();
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		ret[1] = blockSize * availableBlocks / 1024 / 1024;
		return ret;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		// Width of the default display in pixels, read through the deprecated getMetrics call.
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	@SuppressWarnings("deprecation")
	public static long getInternalStorageTotal() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long count = stat.getBlockCount();
		return blockSize * count / 1024 / 1024;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static int getScreenHeight(Context context) {
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	/**
	 * Returns {0, 0} when external storage is not mounted or StatFs throws. Otherwise it returns
	 * total and available space in mebibytes, computed as in getInternalStorageSizes.
	 */
	public static long[] getExternalStorageSizes() {
		long[] ret = { 0, 0 };
		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long count = stat.getBlockCount();
				long availableCount = stat.getAvailableBlocks();
				ret[0] = blockSize * count / 1024 / 1024;
				ret[1] = blockSize * availableCount / 1024 / 1024;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static float getScreenWidthInches(Context context) {
		// Converts pixels to inches by dividing by the horizontal dots per inch, e.g. 1080 px at
		// 400 xdpi gives 2.7.
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metric);
		float density = metric.xdpi;
		return metric.widthPixels / density;
	}

	/**
	 * Reads only the first two lines of /proc/cpuinfo. Slot 0 joins every whitespace-separated
	 * token from the third onward, and slot 1 takes the third token of the second line. An
	 * IOException leaves the slots as empty strings.
	 */
	public static String[] getCpuInfo() {
		String[] cpuInfo = { "", "" };
		String path = "/proc/cpuinfo";
		String line;
		String[] fields;
		try {
			FileReader fr = new FileReader(path);
			BufferedReader reader = new BufferedReader(fr, 8192);
			if ((line = reader.readLine()) != null) {
				fields = line.split("\\s+");
				for (int i = 2; i < fields.length; i++) {
					cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
				}
			}
			if ((line = reader.readLine()) != null) {
				fields = line.split("\\s+");
				cpuInfo[1] = cpuInfo[1] + fields[2];
			}
			reader.close();
		} catch (IOException e) {
		}
		return cpuInfo;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static float getScreenHeightInches(Context context) {
		// Same conversion as the width version but uses ydpi, e.g. 1920 px at 400 ydpi gives 4.8.
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metric);
		float density = metric.ydpi;
		return metric.heightPixels / density;
	}

	/**
	 * Counts entries in /sys/devices/system/cpu whose names are "cpu" followed only by digits, so
	 * cpu0 to cpu7 give 8 while cpufreq or cpuidle do not match. If listing fails and listFiles
	 * returns null, the exception is caught and the default of 1 remains.
	 */
	public static int getCpuCores() {
		int cores = 1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					if (Pattern.matches("cpu[0-9]+", pathname.getName()))
						return true;
					return false;
				}
			});
			cores = files.length;
		} catch (Exception e) {
		}
		return cores;
	}

	/**
	 * Runs cat on cpu0's cpuinfo_max_freq and returns its trimmed output, which that sysfs file
	 * gives in kHz. An IOException yields "N/A".
	 */
	public static String getCpuMaxFreq() {
		ProcessBuilder cmd;
		String result = "";
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			try {
				byte[] re = new byte[24];
				// new String(re) decodes all 24 bytes whatever the read count was. NUL padding
				// after a short read is removed by the final trim, since trim strips characters up
				// to U+0020.
				while (in.read(re) != -1) {
					String val = new String(re);
					result = result + val;
				}
			} finally {
				in.close();
				process.destroy();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}

		return result.trim();

	}

	// Reads the OpenGL ES version reported by the device configuration.
	public static String getGlEsVersion(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		return info.getGlEsVersion(); // ex) "2.0"
	}

	/**
	 * Slot 0 is the third whitespace token of /proc/version, and slots 1 to 3 come from
	 * Build.VERSION.RELEASE, MODEL and DISPLAY. The constructor uses only slots 1 to 3.
	 */
	public static String[] getSystemVersionInfo() {
		String[] ret = { "", "", "", "" };
		String path = "/proc/version";
		String line;
		String[] fields;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader reader = new BufferedReader(fileReader,
					8192);
			if ((line = reader.readLine()) != null) {
				fields = line.split("\\s+");
				ret[0] = fields[2];
			}
			reader.close();
		} catch (IOException e) {
		}
		ret[1] = Build.VERSION.RELEASE;
		ret[2] = Build.MODEL;
		ret[3] = Build.DISPLAY;
		return ret;
	}

	/**
	 * Returns 1 only when there is an active network that reports roaming, and 0 otherwise. Unlike
	 * getNetworkType, it has no try/catch.
	 */
	public static int isRoaming(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.isRoaming()) {
				return 1;
			}
		}
		return 0;
	}

	@SuppressLint("NewApi")
	private String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * A null info object or any exception yields an empty string, so toJson always receives a
	 * string here.
	 */
	private String getAdvertisingId() {
		try {
			AdvertisingIds.Info advertisingInfo = AdvertisingIds.get(context);
			if (advertisingInfo != null) {
				return advertisingInfo.getId();
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Formats the time since boot, including deep sleep, as whole hours and the minute within the
	 * hour. For example, 7384 s gives hour 2 and min 3, printed "2 h3 m". A zero reading is raised
	 * to one second.
	 */
	private static String getUptime() {
		long uptime = SystemClock.elapsedRealtime() / 1000;

		if (uptime == 0)
			uptime = 1;

		int min = (int) ((uptime / 60) % 60);

		int hour = (int) (uptime / (60 * 60));

		return String.valueOf(hour) + " h" + String.valueOf(min) + " m";
	}


	/**
	 * Keys are snake_case versions of the field names. Putting a null value removes the key in
	 * org.json, so smc_center, which the constructor leaves null, does not appear. An exception
	 * stops filling midway and returns the keys added so far.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("android_version", androidVersion);
			obj.put("imsi", imsi);
			obj.put("imsi2", imsi2);
			obj.put("imei", imei);
			obj.put("cpu", cpu);
			obj.put("cpu_core", cpuCores);
			obj.put("cpu_freq", cpuFreq);
			obj.put("manufacturer", manufacturer);
			obj.put("model", model);
			obj.put("rooted", rooted);
			obj.put("is_roam", isRoam);
			obj.put("net", net);
			obj.put("mac", mac);
			obj.put("location", location);
			obj.put("lbs_key", lbsKey);
			obj.put("display", display);
			obj.put("language", language);
			obj.put("smc_center", smcCenter);
			obj.put("tele_number", teleNumber);
			obj.put("tele2_number", tele2Number);
			obj.put("ram", ram);
			obj.put("in_storage", inStorage);
			obj.put("ex_storage", exStorage);
			obj.put("resolution", resolution);
			obj.put("opengl_es", openglEs);
			obj.put("android_id", getAndroidId()); // set Android ID / AdID
			obj.put("google_advertising_id", getAdvertisingId());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return obj;
	}

	/**
	 * Joins language and country with a hyphen, e.g. "zh-CN". A locale without a country gives a
	 * trailing hyphen such as "en-".
	 */
	public String getLocale() {
		Locale locale = Locale.getDefault();
		return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	/**
	 * The first line of /proc/meminfo is MemTotal in kB. Stripping letters, colons and spaces
	 * leaves the digits, so "MemTotal: 3882344 kB" gives 3882344 × 1024 bytes. An IOException
	 * leaves 0.
	 */
	public static long getTotalMemory() {
		long mTotal = 0;
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8192);
			content = br.readLine();
			if (content != null) {
				mTotal = Long.parseLong(content.replaceAll("[a-z]|[A-Z]|:| ",
						"").trim()) * 1024L;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mTotal;
	}

	/**
	 * Builds a 15-digit string: the prefix 35 followed by thirteen digits, one per Build field, so
	 * the same build always gives the same value. For example, a MODEL of length 7 contributes 7,
	 * and one of length 12 contributes 2.
	 */
	public String getFallbackImei() {
		String siCode = "35";

		// Each Build field contributes the last digit of its length.
		siCode += Build.BOARD.length() % 10;
		siCode += Build.BRAND.length() % 10;
		siCode += Build.CPU_ABI.length() % 10;
		siCode += Build.DEVICE.length() % 10;
		siCode += Build.DISPLAY.length() % 10;
		siCode += Build.HOST.length() % 10;
		siCode += Build.ID.length() % 10;
		siCode += Build.MANUFACTURER.length() % 10;
		siCode += Build.MODEL.length() % 10;
		siCode += Build.PRODUCT.length() % 10;
		siCode += Build.TAGS.length() % 10;
		siCode += Build.TYPE.length() % 10;
		siCode += Build.USER.length() % 10;
		return siCode;
	}

	public static String getManufacturer(){
		return Build.MANUFACTURER;
	}
	/**
	 * Returns the value cached by readImei when present. Otherwise it asks TelephonyManager and
	 * caches a nonempty result through saveImei. A null context returns an empty string, and a
	 * null from getDeviceId is passed back unchanged.
	 */
	public static String getImei(Context context) {
		String subscriberId = "";
		if (context != null) {

			String str = readImei(context);
			if (str == null || "".equals(str)) {

				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				subscriberId = tm.getDeviceId();
				if(subscriberId != null && !"".equals(subscriberId))
					saveImei(context, subscriberId);


			} else
				subscriberId = str;


		}
		return subscriberId;
	}

	/**
	 * Writes the id to default SharedPreferences first, synchronously through commit. It then
	 * writes imei.txt under AppSettings.getStoragePath, creating the directory if needed and
	 * replacing any older file. File errors are only logged and do not undo the preferences write.
	 */
	public static void saveImei(Context context, String imei) {
		if (!TextUtils.isEmpty(imei)) {

			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("imei", imei).commit();
			FileOutputStream out = null;
			try {
				File file = new File(AppSettings.getStoragePath(context)
						+ File.separator );
				boolean flag = false;

				if (!(file.exists())) {
					flag = file.mkdirs();
				} else {
					flag = true;
				}

				if (flag) {
					file = new File(AppSettings.getStoragePath(context)
							+ File.separator + "imei.txt");
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					out = new FileOutputStream(file);

					out.write(imei.getBytes("utf-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Preferences take priority, and the file is read only when they hold nothing. A value found
	 * in the file is copied back into preferences so later calls skip the file. At most 100 bytes
	 * are read and decoded as UTF-8.
	 */
	public static String readImei(Context context) {
		String imei = "";
		
		imei = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("imei", "");
		if (null == imei ||"".equals(imei)){
		String sdPath = AppSettings.getStoragePath(context);
		FileInputStream in = null;
		try {
			byte[] bytes;
			File file = null;
			file = new File(sdPath + File.separator + "imei.txt");
			if (file != null && file.exists()) {
				bytes = new byte[100];
				in = new FileInputStream(file);
				int readedLen = in.read(bytes, 0, 100);
				if (readedLen > 0 && readedLen <= 100) {
					imei = new String(bytes, 0, readedLen, "utf-8");
					if (imei.equals(""))
						return imei;
					PreferenceManager.getDefaultSharedPreferences(context)
							.edit().putString("imei", imei).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		}
		return imei;
	}
	
    /**
     * The constructor checks this before every SIM and device-id read, using the support library's
     * ContextCompat check.
     */
    public static boolean hasPhonePermission(Context context) {

        int c = android.support.v4.content.ContextCompat.checkSelfPermission(context,"android.permission.READ_PHONE_STATE");

        return c == PackageManager.PERMISSION_GRANTED;

    }
	
	
}
