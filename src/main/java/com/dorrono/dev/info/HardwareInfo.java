/*
 * Collects device facts from Build, DisplayMetrics, system services and /proc and /sys files, and
 * returns them as labelled multi-line strings that MenuItems shows in a copy dialog. The get*Info
 * methods only assemble text: each joins string-resource labels with the results of the smaller
 * getters and separates entries with \r\n plus an extra \n. Several getters swallow failures and
 * return null, an empty string, -1 or N/A, and these values can appear as they are in the
 * assembled output.
 */
package com.dorrono.dev.info;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.dorrono.dev.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class HardwareInfo {
	/**
	 * Returns TelephonyManager's device id; MenuItems prefixes it with IMEI: and shows it in a
	 * copy dialog.
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Scans /proc/cpuinfo for the first line containing Hardware and returns the text after its
	 * first colon, keeping any leading whitespace. Returns null when no such line exists or
	 * reading fails, and StringBuilder.append then writes the word null into the callers' text.
	 */
	public static String getCpuHardware() {  
		try {  
			FileReader fr = new FileReader("/proc/cpuinfo");  
			BufferedReader br = new BufferedReader(fr);  
			String text = null;  

			while ((text = br.readLine()) != null) {  
				if (text.contains("Hardware")) {  
					br.close();
					return text.split(":")[1];  
				}  
			}  

			br.close();  
		} catch (IOException e) {  
		}  

		return null;  
	}  

	/**
	 * Values between the standard densities get the higher bucket's name. For example, 400 is
	 * above DENSITY_XHIGH (320) but not above DENSITY_XXHIGH (480), so it gives xxhdpi, as does
	 * 480 itself. Anything at or below 120 gives ldpi.
	 */
	public static String getDpiName(int dpi){
		if(dpi > DisplayMetrics.DENSITY_XXHIGH){
			return "xxxhdpi";
		}else if(dpi > DisplayMetrics.DENSITY_XHIGH){
			return "xxhdpi";
		}else if(dpi > DisplayMetrics.DENSITY_HIGH){
			return "xhdpi";
		}else if(dpi > DisplayMetrics.DENSITY_MEDIUM){
			return "hdpi";
		}else if(dpi > DisplayMetrics.DENSITY_LOW){
			return "mdpi";
		}
		return "ldpi";
	}

	/**
	 * For densityDpi 480 with density 3.0 this yields 480dp /xxhdpi /3.0x.
	 */
	public static String getScreenDensity(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		return
				metrics.densityDpi + "dp" + " /"
						+ getDpiName(metrics.densityDpi)
						+ " /"
						+ metrics.density + "x";
	}  
	
	public static String getScreenSize(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		return
				metrics.widthPixels + " x " + metrics.heightPixels;
	} 
	
	 /**
	  * Accepts entries named cpu followed only by digits: cpu0 and cpu12 pass, while cpufreq and
	  * cpuidle fail. A bare cpu also passes, because the digit loop starting at index 3 never
	  * runs.
	  */
	 private static final FileFilter CPU_DIR_FILTER =
	            new FileFilter() {
	                @Override
	                public boolean accept(File pathname) {
	                    String path = pathname.getName();
	                    if (path.startsWith("cpu")) {
	                        for (int i = 3; i < path.length(); i ++) {
	                            if (path.charAt(i) < '0' || path.charAt(i) > '9') {
	                                return false;
	                            }
	                        }
	                        return true;
	                    }
	                    return false;
	                }
	            };


	 /**
	  * Counts the matching entries under /sys/devices/system/cpu/; on API 10 or lower it returns 1
	  * without looking. If listFiles returns null, the resulting NullPointerException is caught
	  * and -1 is returned, which getCpuInfo shows as unkown.
	  */
	 public static int getCpuCoreCount(){
		 int count = -1;
		 if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)  {
		 	count = 1;
		 } else {
			 try {
				 File file = new File("/sys/devices/system/cpu/");
				 File[] fileList = file.listFiles(CPU_DIR_FILTER);
				 count = fileList.length;
			 } catch (SecurityException e) {
			 } catch (NullPointerException e) {
			 }
		 }

		 return count;
	 }
	 
	 /**
	  * Two labelled entries, density and then pixel size, separated by a blank line.
	  */
	 public static String getScreenInfo(Context context){
		 StringBuilder builder = new StringBuilder();
		 builder.append(context.getString(R.string.screen_ddp))
		 .append(getScreenDensity(context)).append("\r\n\r\n")
		 .append(context.getString(R.string.screen_density))
		 .append(getScreenSize(context));
		 return builder.toString();
	 }
  
	/**
	 * Runs cat on cpu0's cpuinfo_max_freq and decodes each 24-byte chunk read with the default
	 * charset. trim removes surrounding whitespace and control characters before Hz is appended.
	 * If the process cannot start, the result is N/AHz.
	 */
	public static String getMaxCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = {"/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
			cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			result = "N/A";
		}
		return result.trim() + "Hz";
	}
	
	/**
	 * Same procedure as getMaxCpuFreq, reading cpu0's cpuinfo_min_freq instead.
	 */
	public static String getMinCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = {"/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
			cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			result = "N/A";
		}
		return result.trim() + "Hz";
	}
	
	/**
	 * Brand, model, CPU name with max and min frequency, then memory and storage. getMemoryInfo
	 * and getStorageInfo already end with \r\n, so appending another \r\n after the memory line
	 * leaves a blank line before storage.
	 */
	public static String getHardwareInfo(Context context){
		StringBuilder builder = new StringBuilder();
		
		builder.append(context.getString(R.string.hard_brand)).append(Build.BRAND).append("\r\n\r\n")
		.append(context.getString(R.string.hard_model)).append(Build.MODEL).append("\r\n")
		.append("\n")
		.append(context.getString(R.string.hard_cpu)).append(getCpuHardware())
		.append(" /")
		.append(getMaxCpuFreq())
		.append(" /")
		.append(getMinCpuFreq()).append("\r\n")
		.append("\n")
		.append(getMemoryInfo(context)).append("\r\n")
		.append(getStorageInfo(context));
		return builder.toString();
	}
	
	/**
	 * 获取版本号
	 *
	 */
	public static String getBasebandVersion() {
		String version = "";
		try {
			// android.os.SystemProperties is not in the public SDK, so it is reached by
			// reflection. get(key, default) returns no message when gsm.version.baseband is unset,
			// and any reflection failure leaves the empty string.
			Class<?> cls = Class.forName("android.os.SystemProperties");
			Object instance = cls.newInstance();
			Method method = cls.getMethod("get", new Class<?>[] { String.class, String.class });
			Object result = method.invoke(instance, new Object[] { "gsm.version.baseband", "no message" });
			version = (String) result;
		} catch (Exception e) {
		}
		return version;
	}

	
	public static String getCpuInfo(Context context){
		int core = getCpuCoreCount();
		String coreString = String.valueOf(core);
		// A negative count from getCpuCoreCount is shown as the word unkown instead of the number.
		if(core < 0){
			coreString = "unkown";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(context.getString(R.string.hard_cpu_name)).append(HardwareInfo.getCpuHardware() + "\r\n")
		.append("\n")
		.append(context.getString(R.string.hard_cpu_core))
		.append(coreString + "\r\n")
		.append("\n")
		.append(context.getString(R.string.hard_cpu_freq))
		.append(getMaxCpuFreq())
		.append(" /")
		.append(getMinCpuFreq())
		.append("\r\n");
		return builder.toString();
	}
	
	/**
	 * Android release and SDK level, baseband version, the os.version system property and the
	 * /proc/version text, each in its own labelled paragraph.
	 */
	public static String getSystemInfo(Context context){
		StringBuilder builder = new StringBuilder();
		builder.append(context.getString(R.string.hard_system)).append("Android" + Build.VERSION.RELEASE)
		.append(" /")
		.append(Build.VERSION.SDK_INT + "\r\n")
		.append("\n")
		.append(context.getString(R.string.hard_system_version))
		.append(getBasebandVersion() + "\r\n")
		.append("\n")
		.append(context.getString(R.string.hard_linux))
		.append( System.getProperty("os.version") + "\r\n")
		.append("\n")
		.append(context.getString(R.string.hard_linux_detail))
		.append(getKernelVersion() + "\r\n");
		return builder.toString();
	}

	/**
	 * 系统内核版本<br>
	 * <p/>
	 * 运行命令 cat /proc/version
	 *
	 */
	public static String getKernelVersion() {
		String kernelVersion = "";
		InputStream inputStream = null;
		try {
			String[] args = {"/system/bin/cat", "/proc/version"};
			ProcessBuilder cmd = new ProcessBuilder(args);

			cmd.directory(new File("/system/bin/"));
			// Merges stderr into the same stream, so any error text from cat is returned as well.
			cmd.redirectErrorStream(true);
			Process process = cmd.start();
			inputStream = process.getInputStream();
			InputStreamReader streamReader = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(streamReader, 8 * 1024);
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are concatenated without separators. An exception keeps whatever was read
				// up to that point.
				kernelVersion += line;
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kernelVersion;
	}
	
	/**
	 * Total and available RAM from ActivityManager.MemoryInfo, each turned into human-readable
	 * units by Formatter.formatFileSize.
	 */
	private static String getMemoryInfo(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        String totalRAM = Formatter.formatFileSize(context, info.totalMem);
        String availRAM = Formatter.formatFileSize(context, info.availMem);
        return
        		context.getString(R.string.hard_memory)
        		+ context.getString(R.string.hard_total)
        		+ totalRAM
        		+ " "
        		+ availRAM
        		+ context.getString(R.string.hard_avail)
        		+ "\r\n";
				
	}
	
	private static String getStorageInfo(Context context){
		return 
				context.getString(R.string.hard_storage)
				+ context.getString(R.string.hard_total) 
				+ getTotalStorage(context)
				+ " "
				+ getAvailableStorage(context)
				+ context.getString(R.string.hard_avail)
				+ "\r\n";
	}

    /**
     * Total size of the external storage volume. Widening to long before multiplying keeps, for
     * example, 4096 bytes × 15,000,000 blocks = 61,440,000,000 bytes from overflowing int.
     */
    private static String getTotalStorage(Context context) {
    	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());  
		long blockSize = stat.getBlockSize();  
		long totalBlocks = stat.getBlockCount();  
		return Formatter.formatFileSize(context, blockSize * totalBlocks);  
    }

    /**
     * Same calculation using getAvailableBlocks, which counts the blocks available to the app.
     */
    private static String getAvailableStorage(Context context) {
    	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());  
		long blockSize = stat.getBlockSize();  
		long availableBlocks = stat.getAvailableBlocks();  
		return Formatter.formatFileSize(context, blockSize * availableBlocks); 
    }
}
