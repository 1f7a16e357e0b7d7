package nl.vallelix.vallelix;

public final class BuildConfig {
  public static final Integer DATABASE_VERSION = 138;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.vallelix.ritualsconnect";
  public static final String FLAVOR = "ritualsconnect";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
