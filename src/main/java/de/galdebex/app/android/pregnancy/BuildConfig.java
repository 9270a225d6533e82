package de.galdebex.app.android.pregnancy;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String PACKAGE_NAME = "de.galdebex.app.android.pregnancy";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "defaultFlavor";
  public static final int VERSION_CODE = 1;
}
