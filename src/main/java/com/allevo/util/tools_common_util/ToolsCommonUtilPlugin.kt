/*
 * Serves a Flutter method channel named tools_common_util that answers Dart calls with device
 * facts: OS version, brand, storage space, memory and battery level, installed-app checks, app
 * launching and a ping time. Engine attachment registers this object as the channel handler, and
 * activity attachment stores the binding that the package, battery and memory calls read, so those
 * calls need an attached activity first. Most replies go out at once; the battery reply waits for
 * a broadcast and the ping reply comes from a worker thread.
 */
package com.allevo.util.tools_common_util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import kotlin.concurrent.thread

class ToolsCommonUtilPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  private lateinit var channel : MethodChannel
  /**
   * Set only in onAttachedToActivity; any call reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: ActivityPluginBinding

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "tools_common_util")
    channel.setMethodCallHandler(this)
  }
  /**
   * Free bytes on the primary shared storage volume, sent to Dart as a decimal string rather than
   * a number.
   */
  private fun getExternalFreeSpace(): String {
    val externalStorageDirectory: File = Environment.getExternalStorageDirectory();
    return externalStorageDirectory.freeSpace.toString();
  }

  private fun getExternalTotalSpace(): String {
    val externalStorageDirectory: File = Environment.getExternalStorageDirectory();
    return externalStorageDirectory.totalSpace.toString();
  }
  /**
   * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false; the
   * returned info itself is not used.
   */
  private fun isPackageInstalled(packageName: String): Boolean {
    return try {
      binding.activity.packageManager.getPackageInfo(packageName, 0);
      true
    } catch (e: PackageManager.NameNotFoundException) {
      false
    }
  }
  /**
   * Returns false when the package is unknown or no activity resolves its launch intent; otherwise
   * starts it from the attached activity.
   */
  private fun launchApp(packageName: String): Boolean {
    if (!isPackageInstalled(packageName)) return false;
    val launchIntentForPackage = binding.activity.packageManager.getLaunchIntentForPackage(packageName);
    if (!canHandleIntent(launchIntentForPackage, binding.activity)) return false;
    binding.activity.startActivity(launchIntentForPackage);
    return true;
  }
  /**
   * True only when both arguments are non-null and at least one activity matches, so a null launch
   * intent from a package without a launcher entry gives false.
   */
  private fun canHandleIntent(intent: Intent?, context: Context?): Boolean {
    return (intent == null || context == null || context.packageManager.queryIntentActivities(
      intent,
      0
    ).size <= 0) != true;
  }

  /**
   * Method names not listed fall into the empty else branch and never get a reply.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getPlatformVersion" -> result.success("Android ${android.os.Build.VERSION.RELEASE}")
      "getTotalSpace" -> result.success(getExternalTotalSpace())
      "getFreeSpace" -> result.success(getExternalFreeSpace())
      "brand" -> result.success(Build.BRAND)
      "isAppInstalled" -> {
        // The argument must be present and its string form non-empty; otherwise the caller gets an
        // error reply.
        if(call.hasArgument("package_name")&&!TextUtils.isEmpty(call.argument<Any?>("package_name").toString()))
             result.success(isPackageInstalled(call.argument<Any?>("package_name").toString()))
        else result.error("ERROR", "Empty or null package name", null);
      }
      "openApp" -> {
        if(call.hasArgument("package_name")&&!TextUtils.isEmpty(call.argument<Any?>("package_name").toString()))
            result.success(launchApp(call.argument<Any?>("package_name").toString()))
        else result.error("ERROR", "Empty or null package name", null);
      }
      "getQuantityPercentage"->{
          // A fresh receiver is registered per call; the battery-changed broadcast is sticky, so
          // the current state is normally delivered right after registering.
          binding.activity.registerReceiver(object :BroadcastReceiver(){
             override fun onReceive(context: Context?, intent: Intent?) {
                   if(intent!=null){
                     // A missing level extra reads as 0.
                     val level = intent.getIntExtra("level", 0);
                     result.success(level.toString())
                     // Unregistering after the first delivery stops later battery broadcasts from
                     // answering the same result again.
                     binding.activity.unregisterReceiver(this);
                   }
             }
          },IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      }
      "getMemoryPercentage"->{
          result.success(MemoryUsage.instance.getMemoryPercentage(binding.activity))
      }
      "ping"->{
        // The host is read as its string form.
        var name=call.argument<Any?>("host").toString();
        // ping can take seconds, so it runs off the main thread; the reply is posted back to it
        thread {
          var pingTime = "";
          val sb = StringBuilder()
          try {
            // host is passed as a single argument so it cannot add options to the command
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", name))
            BufferedReader(InputStreamReader(process.inputStream)).use { bufferedReader ->
              var readLine:String? = bufferedReader.readLine()
              while (readLine != null) {
                val indexOf:Int = readLine.indexOf("time=")
                // For a line containing "time=12.3 ms" the text after the five-character marker is
                // "12.3 ms"; a later matching line would overwrite it.
                if (indexOf != -1) pingTime = readLine.substring(indexOf + 5);
                sb.append(readLine + "\n")
                readLine = bufferedReader.readLine()
              }
            }
            // Waits for the command to finish before the process is destroyed.
            process.waitFor()
            process.destroy()
          } catch (e: IOException) {
            // no ping command: no time, as for a host that does not answer
          }
          StringBuilder().append("ws===ping=").append(sb)
          // pingTime stays empty when no output line held "time=" or the command could not start.
          Handler(Looper.getMainLooper()).post { result.success(pingTime) }
        }
      }
      else -> {}
    }
  }

  /**
   * Clears the handler so the channel stops delivering calls to this plugin.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  /**
   * The reattach callback below leaves this binding unchanged.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.binding = binding
  }

  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
  }


}
