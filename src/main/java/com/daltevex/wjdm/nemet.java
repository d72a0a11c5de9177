/*
 * Checks whether the app's first signing certificate matches a stored String.hashCode value and,
 * if it does not, schedules the process to exit after a random delay. Any exception while reading
 * package info leaves signatures null and skips the check.
 */
package com.daltevex.wjdm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

/**
 * 签名验证工具类
 */
public class nemet {

    // 预期的签名字符串哈希值（String.hashCode()）
    private static final String EXPECTED_SIGNATURE_HASH = "386333006";

    /**
     * 验证应用签名是否与预期值匹配
     * @param context 应用上下文
     */
    public static void verifySignature(Context context) {
        Signature[] signatures = null;
        try {
            // 获取应用的签名信息
            signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES
            ).signatures;
        } catch (Exception ignored) {}

        // 验证签名是否匹配预期值
        if (signatures != null && signatures[0] != null) {
            // toCharsString returns the certificate encoding as hex text, which is what gets
            // hashed.
            String actualSignatureHash = signatures[0].toCharsString();
            if (null != actualSignatureHash && actualSignatureHash.hashCode() != Integer.valueOf(EXPECTED_SIGNATURE_HASH).intValue()) {
                // 签名不匹配，启动随机延迟后退出应用
                Handler handler = new Handler(Looper.getMainLooper());
                // nextInt(5) yields 0 to 4, so the delay is 2 to 6 seconds; for example, 4 becomes
                // 4000 ms below.
                int randDelay = 2 + new Random().nextInt(5); // 2-6秒随机延迟

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper, so the exit waits until that thread handles the
                        // posted message.
                        System.exit(0);
                    }
                }, randDelay * 1000);
            }
        }
    }
}
