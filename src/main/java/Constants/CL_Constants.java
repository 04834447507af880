/*
 * Groups application-wide constants: identity strings, default output file names, shared fonts and
 * date formats, web addresses, local file paths and parameter key names. Classes implement the
 * interface to use these names unqualified, as the element and about-dialog classes here do. Every
 * field is implicitly static and final and is built once, when the interface is first initialized,
 * so all implementers share the same Font and DateFormat instances.
 */
package Constants;

public interface CL_Constants {
	// application
	public static final String VERSION= "2012.7.4";
	public static final String SOFTWARE= "ClicCapture";
	/**
	 * The key names below repeat this prefix as literal text, so changing it does not change them.
	 */
	public static final String PREFIX= "CC";
	// default filenames
	public static final String DEFAULT_FILENAME_VIDEO= "cliccapture.mov";
	public static final String DEFAULT_FILENAME_SOUND= "cliccapture.wav";
	// FONTS
	public static final java.awt.Font FONT_ARIAL_PLAIN_10= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.PLAIN,10);
	public static final java.awt.Font FONT_ARIAL_PLAIN_11= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.PLAIN,11);
	public static final java.awt.Font FONT_ARIAL_PLAIN_12= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.PLAIN,12);
	public static final java.awt.Font FONT_ARIAL_PLAIN_14= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.PLAIN,14);
	public static final java.awt.Font FONT_ARIAL_PLAIN_16= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.PLAIN,16);
	public static final java.awt.Font FONT_ARIAL_BOLD_10= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,10);
	public static final java.awt.Font FONT_ARIAL_BOLD_11= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,11);
	public static final java.awt.Font FONT_ARIAL_BOLD_12= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,12);
	public static final java.awt.Font FONT_ARIAL_BOLD_14= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,14);
	public static final java.awt.Font FONT_ARIAL_BOLD_16= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,16);
	public static final java.awt.Font FONT_ARIAL_BOLD_18= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,18);
	public static final java.awt.Font FONT_ARIAL_BOLD_20= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,20);
	public static final java.awt.Font FONT_ARIAL_BOLD_24= 
		new java.awt.Font("Arial Unicode MS",java.awt.Font.BOLD,24);
	public static final java.awt.Font FONT_COURIER_PLAIN_12= 
		new java.awt.Font("Courier",java.awt.Font.PLAIN,12);
	// date formats
	public static final java.text.DateFormat DATEFORMATHHmm= 
		new java.text.SimpleDateFormat("HH:mm");
	public static final java.text.DateFormat DATEFORMATHHmmss= 
		new java.text.SimpleDateFormat("HH:mm:ss");
	public static final java.text.DateFormat DATEFORMATMMyyyy= 
		new java.text.SimpleDateFormat("MMyyyy");
	public static final java.text.DateFormat DATEFORMATyyyyMMdd= 
		new java.text.SimpleDateFormat("yyyyMMdd");
	/**
	 * The yyyyddMM forms put the two-digit day before the month, unlike the yyyyMMdd forms, so
	 * text written with one of them must be read back with the same one.
	 */
	public static final java.text.DateFormat DATEFORMATyyyyddMM= 
		new java.text.SimpleDateFormat("yyyyddMM");
	public static final java.text.DateFormat DATEFORMATMMddyyyy= 
		new java.text.SimpleDateFormat("MM/dd/yyyy");
	public static final java.text.DateFormat DATEFORMATddMMyyyy= 
		new java.text.SimpleDateFormat("dd/MM/yyyy");
	public static final java.text.DateFormat DATEFORMATMMddyyyyHHmm= 
		new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static final java.text.DateFormat DATEFORMATddMMyyyyHHmm= 
		new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final java.text.DateFormat DATEFORMATMMddyyyyHHmmss= 
		new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static final java.text.DateFormat DATEFORMATddMMyyyyHHmmss= 
		new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final java.text.DateFormat DATEFORMATyyyyMMddHHmm= 
		new java.text.SimpleDateFormat("yyyyMMddHHmm");
	public static final java.text.DateFormat DATEFORMATyyyyddMMHHmm= 
		new java.text.SimpleDateFormat("yyyyddMMHHmm");
	public static final java.text.DateFormat DATEFORMATyyyyMMddHHmmss= 
			new java.text.SimpleDateFormat("yyyyMMddHHmmss");
	public static final java.text.DateFormat DATEFORMATyyyyddMMHHmmss= 
			new java.text.SimpleDateFormat("yyyyddMMHHmmss");
    // internet
	public static final String URL_EUROPESOFTWARES= "http://www.vendor.example/default.aspx?l=";
	public static final String URL_SOFTWARE= "http://www.vendor.example/clicandcapture/clicandcapture.aspx?l=";
	public static final String URL_INSTALLED= "http://www.vendor.example/IP/installations.aspx?";
	public static final String URL_EXPIRES= "http://www.vendor.example/IP/expires.aspx?";
	public static final String URL_UPGRADE= "http://www.vendor.example/upgrade/clicandcapture.txt";
	public static final String URL_PIRATES= "http://www.vendor.example/pirates/CCPIRATES.XML";
	/**
	 * Built by concatenation with CL_Path.getDefault() during interface initialization, so these
	 * paths keep whatever that call returned the first time.
	 */
	public static final String PATH_UPGRADE= Util.CL_Path.getDefault() + "Upgrade/clicandcapture.txt";
	public static final String PATH_PIRATES= Util.CL_Path.getDefault() + "XML/CONFIGURATIONS.XML";
	// paramètres
    public static final String KEY= "CCKEY";
    public static final String YEARKEY= "CCYEARKEY";
    public static final String OKKEY= "CCOKKEY";
    public static final String NAMEKEY= "CCNAMEKEY";
    public static final String LICENCEKEY= "CCLICENCEKEY";
    public static final String PIRATEKEY= "CCPIRATEKEY";
	public static final String DECLAREDKEY= "CCDECLAREDKEY";
}
