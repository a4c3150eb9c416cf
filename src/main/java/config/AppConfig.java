package config;

import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Wallet apps to prefer, in order; none until a config sets them.
 */
public class AppConfig {
    public static List<PackageInfo> apps;
}
