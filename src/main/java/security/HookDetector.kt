/*
 * Checks whether the app's PackageManager talks to the system through a JDK dynamic proxy, read by
 * reflection from its private mPM field; any reflection failure reports not hooked.
 */
package security

import android.content.Context
import java.lang.reflect.Proxy

/**
 * 简单检测Hook
 */
class HookDetector {
    
    companion object {
        fun isHooked(context: Context): Boolean {
            return try {
                val pm = context.packageManager
                val field = pm.javaClass.getDeclaredField("mPM")
                field.isAccessible = true
                val mPM = field.get(pm)
                
                // mPM 是JDK动态代理生成的类时视为被Hook
                if (Proxy.isProxyClass(mPM.javaClass)) {
                    return true
                }
                
                false
            } catch (e: Exception) {
                false
            }
        }
    }
}
