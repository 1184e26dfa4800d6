package tw.com.solnerex.gd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tw.com.solnerex.gd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "solnerexGoogle";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "0.1.1";
}
