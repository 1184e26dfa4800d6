/*
 * Singleton facade that forwards bind, sendLog and unbind to a swappable LogTransport, ignoring
 * each call while none is set; it also checks whether the checker package is installed.
 */
package com.brimemex.jalnovel.onesdkcore.log.remote;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class LogRouter implements LogTransport {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes it a single instance.
     */
    private static class Holder {
        private static final LogRouter INSTANCE = new LogRouter();
    }

    private LogTransport transport;

    public static LogRouter getInstance() {
        return Holder.INSTANCE;
    }

    private LogRouter() {
    }

    /**
     * Linear scan of all installed packages by exact name; a null list counts as not found.
     */
    private boolean hasPackage(Context context, String packageName) {
        final List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

        if (packages != null) {
            for (int i = 0 ; i < packages.size() ; i++) {
                if (packages.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void bind(Context context) {
        if (transport != null) {
            transport.bind(context);
        }
    }

    /**
     * Replacing the transport does not unbind the previous one.
     */
    public void setTransport(LogTransport transport) {
        this.transport = transport;
    }

    @Override
    public void sendLog(String log) {
        if (transport != null) {
            transport.sendLog(log);
        }
    }

    @Override
    public void unbind(Context context) {
        if (transport != null) {
            transport.unbind(context);
        }
    }

    /**
     * True only when the package com.brimemex.onesdkcheck appears in the installed list.
     */
    public boolean isCheckerInstalled(Context context) {
        return hasPackage(context, "com.brimemex.onesdkcheck");
    }
}
