package ru.ok.tracer;

public final class BuildConfig {
  public static final String LIBRARY_TOKEN = "YOUR_LIBRARY_TOKEN";
  public static final String LIBRARY_PACKAGE_NAME = "ru.ok.tracer";
  public static final String LIBRARY_VERSION = "1.1.0";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int LIMIT_MAX_KEY_LENGTH = 31;
  public static final int LIMIT_MAX_TAG_LENGTH = 63;
  public static final int LIMIT_MAX_TAGS_COUNT = 30;
}
